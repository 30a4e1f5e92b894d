package com.ralrinex.pay;

/**
 * The answer string of Alipay's PayTask.pay, "resultStatus={9000};memo={...};result={...}".
 * A part is split off only where ";" is followed by "name={", so ";" inside a value stays.
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";(?=\\w+=\\{)")) {
			int eq = part.indexOf("={");
			int end = part.lastIndexOf("}");
			if (eq < 0 || end < eq) {
				continue;
			}
			String key = part.substring(0, eq);
			String value = part.substring(eq + 2, end);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
