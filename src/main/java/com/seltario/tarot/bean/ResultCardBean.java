/*
 * Mutable holder for the six text parts of one drawn card's reading. Being Serializable lets it
 * travel as an Intent extra, and DrawTest compares each getter with one column of the card's row
 * in stubs/server/cards.tsv.
 */
package com.seltario.tarot.bean;

import java.io.Serializable;

/**
 * One drawn card's reading, passed between the result screens as an intent extra.
 */
public class ResultCardBean implements Serializable {

    /**
     * The reading for this draw. In the three-card spread each of the three beans carries the
     * reading for its own pick position.
     */
    private String resultContents;
    private String cardContents;
    /**
     * Together with inverse, the upright and reversed meanings that the story popup shows in its
     * justice and inverse fields.
     */
    private String justice;
    private String inverse;
    private String name;
    private String keyword;

    public String getResultContents() {
        return resultContents;
    }

    public void setResultContents(String resultContents) {
        this.resultContents = resultContents;
    }

    public String getCardContents() {
        return cardContents;
    }

    public void setCardContents(String cardContents) {
        this.cardContents = cardContents;
    }

    public String getJustice() {
        return justice;
    }

    public void setJustice(String justice) {
        this.justice = justice;
    }

    public String getInverse() {
        return inverse;
    }

    public void setInverse(String inverse) {
        this.inverse = inverse;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
