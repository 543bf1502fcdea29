/*
 * Checks BaseActivity's two parsers of translation answers: convertJsonStringToTranslateResultV2
 * reads the positional array form and convertJsonStringToTranslateResult reads the object form.
 * The cases cover sentences, dictionary entries, back translations, related words, and a non-JSON
 * answer that gives empty lists instead of an exception.
 */
package com.cylafen.jathtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylafen.model.TranslateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslateResultParsingTest {

	/**
	 * Sentences sit at index 0, dictionary groups at 1 and related words at 5; inside a group,
	 * index 1 lists the terms and index 2 pairs terms with their back translations.
	 */
	@Test
	public void positionalAnswerGivesSentenceDictionaryAndRelatedWords() throws Exception {
		TranslateResult result = BaseActivity.convertJsonStringToTranslateResultV2("[[[\"แมว\",\"猫\",\"\",\"neko\"]],"
				+ "[[\"noun\",[\"แมว\",\"Cat\"],[[\"แมว\",[\"猫\",\"ネコ\"]],[\"dog\",[\"犬\"]]]],[\"verb\",[\"กิน\"]]],"
				+ "null,null,null,[[null,null,[[\"แมว\"],[\"ลูกแมว\"]]]]]");

		assertEquals("แมว", result.sentences.get(0).trans);
		assertEquals("猫", result.sentences.get(0).orig);
		assertEquals("neko", result.sentences.get(0).src_translit);
		// a term with back translations at its own index is replaced, the others stay
		assertEquals("<strong>noun</strong>", result.dicts.get(0).pos);
		// Terms are joined with two <br /> tags; the dog pair names no listed term, so Cat stays
		// as it is.
		assertEquals("<strong>แมว</strong><br /><font color='#666666'>猫, ネコ</font><br /><br />Cat",
				result.dicts.get(0).terms);
		// no third element: the terms are only joined
		assertEquals("<strong>verb</strong>", result.dicts.get(1).pos);
		assertEquals("กิน", result.dicts.get(1).terms);
		// the related word equal to the translation is skipped
		assertEquals(1, result.relationWords.size());
		assertEquals("ลูกแมว", result.relationWords.get(0));
	}

	/**
	 * The non-JSON input gives empty sentence and dictionary lists and throws nothing.
	 */
	@Test
	public void malformedPositionalAnswerGivesEmptyResult() throws Exception {
		TranslateResult result = BaseActivity.convertJsonStringToTranslateResultV2("<html>error</html>");
		assertTrue(result.sentences.isEmpty());
		assertTrue(result.dicts.isEmpty());
	}

	@Test
	public void objectAnswerReadsDictionaryOnlyWithSentences() throws Exception {
		String dict = "\"dict\":[{\"pos\":\"noun\",\"terms\":[\"แมว\",\"เหมียว\"]}]";
		TranslateResult result = BaseActivity.convertJsonStringToTranslateResult("{\"sentences\":[{\"trans\":\"แมว\","
				+ "\"orig\":\"猫\",\"translit\":\"\",\"src_translit\":\"neko\"}]," + dict + "}");
		// In the object form, terms are joined with a newline and pos keeps its plain text.
		assertEquals("แมว", result.sentences.get(0).trans);
		assertEquals("noun", result.dicts.get(0).pos);
		assertEquals("แมว\nเหมียว", result.dicts.get(0).terms);

		// The same dict with no sentences key gives no entries.
		assertTrue(BaseActivity.convertJsonStringToTranslateResult("{" + dict + "}").dicts.isEmpty());
	}
}
