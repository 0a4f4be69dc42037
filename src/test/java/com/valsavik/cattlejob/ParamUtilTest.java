/*
 * Checks the request signature built by ParamUtil. The signature is the MD5 of the parameters,
 * sorted by key as key=value pairs joined with "&", with a fixed salt text appended after one more
 * "&". The expected value is computed here independently with MessageDigest and compared with what
 * ParamUtil produces, both for a plain map and for the map getRequestParam returns once it has
 * added its timestamp.
 */
package com.valsavik.cattlejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsavik.cattlejob.util.ParamUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The signature every request carries, which the backend checks. */
public class ParamUtilTest {
	/**
	 * MD5 gives 16 bytes. BigInteger with signum 1 reads them as unsigned, and %032x pads with
	 * leading zeros, so the result is always 32 lowercase hex digits.
	 */
	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	@Test
	public void sigIsMd5OfSortedPairsAndSalt() throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("user_phone", "13800000001");
		param.put("code", "1234");
		param.put("user_name", "张三");
		// Keys sort as code, user_name, user_phone regardless of HashMap order. The non-ASCII
		// value is hashed as UTF-8.
		assertEquals(md5("code=1234&user_name=张三&user_phone=13800000001&YOUR_SIG_SALT"), ParamUtil.getSig(param));
	}

	@Test
	public void requestParamsAreSignedWithTheirTimestamp() throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("user_id", "1001");
		Map<String, String> signed = ParamUtil.getRequestParam(param);
		// getRequestParam adds a timestamp entry, and the signature has to cover it.
		String timestamp = signed.get("timestamp");
		// Exactly ten digits is the length of a current time in whole seconds, so a value in
		// milliseconds would fail here.
		assertTrue(timestamp.matches("\\d{10}"));
		// timestamp sorts before user_id. The sig entry itself is not part of the signed string.
		assertEquals(md5("timestamp=" + timestamp + "&user_id=1001&YOUR_SIG_SALT"), signed.get("sig"));
	}
}
