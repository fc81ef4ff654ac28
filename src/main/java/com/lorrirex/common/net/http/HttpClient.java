/*
 * Sends one router request as a JSON POST over HttpURLConnection and maps the JSON reply into a
 * DataResult. send serializes the request fields with the shared Jackson mapper and writes them
 * with a fixed content length. It then rejects non-2xx statuses and parses the body as a tree. The
 * four top-level error fields are read as text. The result node is written back to JSON text for
 * the caller to parse.
 */
package com.lorrirex.common.net.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.data.RouterDataParam;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/** Posts a RouterDataParam as JSON and parses the JSON reply; blocking, one instance per request. */
public class HttpClient
{
	/**
	 * 30 seconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 30000;
	private final String mUrl;
	private final int mTimeout;

	public HttpClient(String url)
	{
		this(url, TIMEOUT);
	}

	/** timeout: connect and read timeout in milliseconds. */
	public HttpClient(String url, int timeout)
	{
		mUrl = url;
		mTimeout = timeout;
	}

	/** Throws on transport, HTTP or parse failure; a parsed reply is returned whatever its codes. */
	public DataResult send(RouterDataParam param) throws IOException
	{
		ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
		// LinkedHashMap keeps the keys in insertion order in the JSON body.
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("protocolVersion", param.getProtocolVesion());
		body.put("lan", param.getLan());
		body.put("isDefault", param.isDefault());
		body.put("cipherType", param.getCipherType().value());
		body.put("serverCode", param.getServerCode());
		body.put("functionCode", param.getFounctionCode());
		body.put("userId", param.getUserId());
		body.put("params", param.getParams());
		// Serialized before connecting, so a serialization error never opens a connection.
		byte[] data = mapper.writeValueAsBytes(body);

		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		try
		{
			conn.setConnectTimeout(mTimeout);
			conn.setReadTimeout(mTimeout);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// Sets Content-Length to data.length and streams without buffering the whole body;
			// writing a different number of bytes makes the request fail.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try
			{
				out.write(data);
			}
			finally
			{
				out.close();
			}

			int code = conn.getResponseCode();
			// Any 2xx is accepted; for example, 204 with an empty body passes this check but fails
			// the object check below.
			if (code < 200 || code >= 300)
			{
				throw new IOException("HTTP " + code + " from " + mUrl);
			}
			JsonNode root;
			InputStream in = conn.getInputStream();
			try
			{
				root = mapper.readTree(in);
			}
			finally
			{
				in.close();
			}
			// Covers an empty body, whether readTree yields null or a missing node, and a
			// top-level array or scalar.
			if (root == null || !root.isObject())
			{
				throw new IOException("Reply is not a JSON object");
			}

			DataResult result = new DataResult();
			result.setErrorCode(text(root, "errorCode"));
			result.setErrorMessage(text(root, "errorMessage"));
			result.setBusinessErrorCode(text(root, "businessErrorCode"));
			result.setBusinessErrorMessage(text(root, "businessErrorMessage"));
			JsonNode node = root.get("result");
			if (node != null && !node.isNull())
			{
				// JSON text: object text, or a string with its quotes
				result.setResult(mapper.writeValueAsString(node));
			}
			return result;
		}
		finally
		{
			// Runs on every path, including the thrown IOExceptions above.
			conn.disconnect();
		}
	}

	private static String text(JsonNode root, String name)
	{
		JsonNode node = root.get(name);
		// asText turns non-text nodes into strings, so a numeric errorCode 0 becomes "0", not
		// "0000"; a missing node or JSON null gives null.
		return node == null || node.isNull() ? null : node.asText();
	}
}
