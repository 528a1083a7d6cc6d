/*
 * Runs a single instrumentation test that calls WSHttpIml's WSTitleArticle request.
 */
package org.lordenor.weishangalliance;

import android.test.InstrumentationTestCase;

import org.lordenor.weishangalliance.http.WSHttpIml;

/**
 * 微商所有关于接口的测试
 *
 */
public class WSTestClass extends InstrumentationTestCase {

	public void test() {
		WSHttpIml.getInstance().WSTitleArticle();
	}
}
