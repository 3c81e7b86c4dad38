/*
 * Wraps a string-to-string map of SDK settings and parses values into typed results on request.
 * Typed getters return null for an absent key and let parse errors propagate. getInt is the
 * exception: it returns a primitive and turns any failure into 0.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK参数类，实际用到的是Map
 *
 */
public class SDKParams {

	private Map<String, String> configs = new HashMap<String, String>();
	
	public SDKParams(){
		
	}
	
	public SDKParams(Map<String, String> map) {
		this();
		if (map != null) {
			// Entries are copied one by one, so later changes to the caller's map do not reach
			// this object.
			for (String key:map.keySet()) {
				put(key, map.get(key));
			}
		}
	}
	
	public boolean contains(String key) {
		return configs.containsKey(key);
	}
	
	public Boolean getBoolean(String key) {
		String value = getString(key);
		// parseBoolean gives true only for "true" in any letter case; "yes" or "1" become false.
		return value == null ? null : Boolean.parseBoolean(value);
	}
	
	public Byte getByte(String key) {
		String value = getString(key);
		return value == null ? null : Byte.parseByte(value);
	}
	
	public Double getDouble(String key) {
		String value = getString(key);
		return value == null ? null : Double.parseDouble(value);
	}
	
	public Float getFloat(String key) {
		String value = getString(key);
		return value == null ? null : Float.parseFloat(value);
	}
	
	public int getInt(String key) {
		int num = 0;
		try {
			String value = getString(key);
			// A missing key, a non-number such as "abc", or an out-of-range value such as
			// "3000000000" all reach the catch and return 0, the same result as a stored "0".
			return value == null ? null : Integer.parseInt(value);
		} catch (Exception e) {
			LogUtil.errorLog("SDKParams getInt error:" + e.getMessage());
			return num;
		}
	}
	
	public Long getLong(String key) {
		String value = getString(key);
		return value == null ? null : Long.parseLong(value);
	}
	
	public Short getShort(String key) {
		String value = getString(key);
		return value == null ? null : Short.parseShort(value);
	}
	
	public String getString(String key) {
		if (configs.containsKey(key)) {
			return configs.get(key);
		}
		return null;
	}
	
	public void put(String key, String value) {
		configs.put(key, value);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// HashMap iteration order is unspecified, so the order of the lines can vary.
		for (String key:configs.keySet()) {
			sb.append(key).append("=").append(configs.get(key)).append("\n");
		}
		return sb.toString();
	}
}
