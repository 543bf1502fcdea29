/*
 * Plain JUnit tests, without Robolectric, of how a Thai definition string is split into synonym
 * and definition, first by JaThWordModel and then by JapaneseThaiModelParser.
 */
package com.cylafen.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WordParsingTest {

    @Test
    public void wordModelSplitsBlueSynonymFromDefinition() {
        JaThWordModel word = new JaThWordModel(1, "ねこ", null, "猫", "neko", "n");
        word.parseLangTo("<font color=\"blue\">にゃんこ</font>แมว");
        assertEquals("にゃんこ", word.synonym);
        assertEquals("แมว", word.langTo);

        JaThWordModel plain = new JaThWordModel(2, "いぬ", null, "犬", "inu", "n");
        plain.parseLangTo("สุนัข");
        assertNull(plain.synonym);
        assertEquals("สุนัข", plain.langTo);
        // With no synonym, getSynonym falls back to いぬ followed by its romaji in square brackets.
        assertEquals("いぬ[inu]", plain.getSynonym());
    }

    @Test
    public void modelParserTakesBracketedSynonymAndJoinsWrappedLines() {
        JapaneseThaiModelParser parser = new JapaneseThaiModelParser();
        // parse keeps the space after the closing bracket and turns the line break plus indent
        // into one space; parseSynonym trims the spaces inside the brackets.
        assertEquals(" แมว สัตว์เลี้ยง", parser.parse("[ ねこ ] แมว\n     สัตว์เลี้ยง"));
        assertEquals("ねこ", parser.parseSynonym("[ ねこ ] แมว\n     สัตว์เลี้ยง"));
        assertEquals("แมว สัตว์เลี้ยง", parser.parse("แมว\n     สัตว์เลี้ยง"));
        assertEquals("", parser.parseSynonym("แมว"));
    }
}
