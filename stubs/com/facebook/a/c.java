// Stand-in for the Facebook SDK's AppEvent: one logged app event.
package com.facebook.a;

import java.io.Serializable;

class c implements Serializable {
}
