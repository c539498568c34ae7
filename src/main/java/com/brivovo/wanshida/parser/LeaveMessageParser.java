package com.brivovo.wanshida.parser;

/**
 * 我的留言: the same list and keys as the order messages.
 */
public class LeaveMessageParser extends OrderDetailMessageListParser {
	private static final long serialVersionUID = 8815062330968741539L;

	public LeaveMessageParser(String json) {
		super(json);
	}
}
