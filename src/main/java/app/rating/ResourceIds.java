/*
 * Holds fixed integer ids for string resources. One block is assigned at declaration. The rating
 * dialog's texts are instead set in a static initializer and read by the rating classes.
 */
package app.rating;

public final class ResourceIds
{
	/**
	 * String resource ids.
	 */
	public final static int		abc_action_bar_home_description			=
																				2131820544,
			abc_action_bar_up_description = 2131820545,
			abc_action_menu_overflow_description = 2131820546,
			abc_action_mode_done = 2131820547,
			abc_activity_chooser_view_see_all = 2131820548,
			abc_activitychooserview_choose_application = 2131820549,
			abc_capital_off = 2131820550,
			abc_capital_on                          = 2131820551,
			abc_search_hint = 2131820562,
			abc_searchview_description_clear = 2131820563,
			abc_searchview_description_query = 2131820564,
			abc_searchview_description_search = 2131820565,
			abc_searchview_description_submit = 2131820566,
			abc_searchview_description_voice = 2131820567,
			abc_shareactionprovider_share_with = 2131820568,
			abc_shareactionprovider_share_with_application = 2131820569,
			abc_toolbar_collapse_description = 2131820570,
			search_menu_title = 2131820660,
			status_bar_notification_info_overflow  =    2131820662;

	/**
	 * String resource ids of the rating dialog, assigned at class initialization.
	 */
	public final static int		rta_dialog_cancel,
			rta_dialog_message,
			rta_dialog_no,
			rta_dialog_ok,
			rta_dialog_title;

	/**
	 * Because these fields are assigned here rather than at declaration, they are blank finals
	 * rather than compile-time constants. Other classes read them at run time instead of copying
	 * the numbers in, and they cannot serve as switch case labels.
	 */
	static
	{
		rta_dialog_cancel = 2131820648;
		rta_dialog_message = 2131820649;
		rta_dialog_no = 2131820650;
		rta_dialog_ok = 2131820651;
		rta_dialog_title = 2131820652;
	}
}
