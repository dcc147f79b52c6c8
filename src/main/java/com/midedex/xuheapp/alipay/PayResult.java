/*
 * Splits the raw result on ';' and keeps the resultStatus and result values, ignoring the rest.
 * Empty or null input leaves both fields null.
 */
package com.midedex.xuheapp.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果：resultStatus={…};memo={…};result={…}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam);
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam);
			}
		}
	}

	// {} 里的内容
	private String getValue(String content) {
		// Takes the text between the first "={" and the last "}". For example, resultStatus={abc}
		// gives abc.
		return content.substring(content.indexOf("={") + 2, content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
