/*
 * Part of the industry server stand-in (see IndustryServer).
 */
package com.valleren.industry316.server;

class LoginCalls {
	static void register(IndustryServer s) {
	}
}
