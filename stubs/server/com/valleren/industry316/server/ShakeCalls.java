/*
 * Part of the industry server stand-in (see IndustryServer).
 */
package com.valleren.industry316.server;

class ShakeCalls {
	static void register(IndustryServer s) {
	}
}
