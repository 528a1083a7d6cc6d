/*
 * Turns JSON text into an object of a given class through one shared Gson instance, logging and
 * returning null when parsing fails.
 */
package core.chat.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 转对象
 */
public class GsonUtils {
	private static final Gson gson = new Gson();

	public GsonUtils() {
	}

	/** 不能转换时返回 null */
	public static <T> T json2Bean(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			L.e("GsonUtils", "json2Bean: " + e);
			return null;
		}
	}
}
