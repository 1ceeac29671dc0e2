/*
 * Supplies the player library with credentials: each getAccessToken call returns a new AccessKey
 * built from the same two constant strings.
 */
package com.example.online;

import com.alivc.player.AccessKey;
import com.alivc.player.AccessKeyCallback;

class AccessTokenProvider implements AccessKeyCallback {
	
	final MyApplication application;

		AccessTokenProvider(MyApplication myApplication) {
			this.application = myApplication;
		}

		@Override
		public AccessKey getAccessToken() {
			return new AccessKey("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
		}
	}
