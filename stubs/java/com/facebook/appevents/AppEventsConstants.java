// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
package com.facebook.appevents;

public class AppEventsConstants {
	/**
	 * Unlike the Facebook SDK, whose values carry an fb_ prefix (for example
	 * fb_mobile_activate_app), these names are plain, so logged events read differently.
	 */
	public static final String EVENT_NAME_ACTIVATED_APP = "activated_app";
	public static final String EVENT_NAME_COMPLETED_REGISTRATION = "completed_registration";
	public static final String EVENT_NAME_VIEWED_CONTENT = "viewed_content";
	public static final String EVENT_NAME_ACHIEVED_LEVEL = "achieved_level";
	public static final String EVENT_NAME_INITIATED_CHECKOUT = "initiated_checkout";
	public static final String EVENT_NAME_ADDED_PAYMENT_INFO = "added_payment_info";
	public static final String EVENT_NAME_PURCHASED = "purchased";
	public static final String EVENT_NAME_SPENT_CREDITS = "spent_credits";
	public static final String EVENT_PARAM_CURRENCY = "currency";
	public static final String EVENT_PARAM_REGISTRATION_METHOD = "registration_method";
	public static final String EVENT_PARAM_CONTENT_TYPE = "content_type";
	public static final String EVENT_PARAM_CONTENT_ID = "content_id";
	public static final String EVENT_PARAM_NUM_ITEMS = "num_items";
	public static final String EVENT_PARAM_PAYMENT_INFO_AVAILABLE = "payment_info_available";
	public static final String EVENT_PARAM_LEVEL = "level";
	public static final String EVENT_PARAM_SUCCESS = "success";
}
