// Stand-in for the Facebook Audience Network ad service, which cannot be reached here.
package com.facebook.ads;

public interface Ad {
}
