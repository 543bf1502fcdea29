package com.cylafen.model;

public class JaThWordModel extends WordModel {
    public String kanji;
    public String roma;
    public String type;

    public JaThWordModel() {
        super();
    }

    public JaThWordModel(int _id, String langFrom, String langTo, String kanji, String roma, String type) {
        this.id = _id;
        this.langFrom = langFrom;
        this.langTo = langTo;
        this.kanji = kanji;
        this.roma = roma;
        this.type = type;
    }

    /**
     * Builds langFrom followed by roma in brackets, e.g. "abc[xyz]".
     */
    public String getSynonym() {
        return String.format("%s[%s]", this.langFrom, this.roma);
    }

    @Override
    public void parseLangTo(String paramLangTo) {
        // text inside the blue font tag is the synonym, the rest is the translation
        int fIdx = -1;
        int lIdx = -1;
        if (paramLangTo.indexOf("<font") != -1) {
            fIdx = paramLangTo.indexOf("blue\">");
            lIdx = paramLangTo.indexOf("</font>");

            // 6 is the length of blue"> and 7 of </font>, so <font color="blue">x</font>y gives
            // synonym "x" and langTo "y". Both markers must be present once "<font" is found.
            this.synonym = paramLangTo.substring(fIdx + 6, lIdx);
            this.langTo = paramLangTo.substring(lIdx + 7, paramLangTo.length());
        } else {
            this.langTo = paramLangTo;
        }
    }
}
