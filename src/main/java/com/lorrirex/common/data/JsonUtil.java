package com.lorrirex.common.data;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtil
{
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/** The shared mapper (default untyped types: LinkedHashMap, ArrayList, String). */
	public static ObjectMapper getJsonObjectMapper()
	{
		return MAPPER;
	}
}
