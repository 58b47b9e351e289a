package apps.punksta.openactionbar;

public final class R {
	public static final class attr {
		public static final int logo_res = 2130968870;

		public static final int menu_color = 2130968876;

		public static final int menu_res = 2130968877;

		public static final int title_color = 2130969036;

		public static final int title_gravity = 2130969037;

		public static final int title_text = 2130969038;

		public static final int ui_mode = 2130969055;
	}

	public static final class dimen {
		public static final int open_action_bar_action_button_padding = 2131165361;

		public static final int open_action_bar_action_button_size = 2131165362;

		public static final int open_action_bar_height = 2131165363;

		public static final int open_action_bar_horizontal_margin = 2131165364;

		public static final int open_action_bar_icon_height = 2131165365;

		public static final int open_action_bar_image_max_height = 2131165366;

		public static final int open_action_bar_image_max_width = 2131165367;

		public static final int open_action_bar_image_max_width_without_title = 2131165368;

		public static final int open_action_bar_margin_start = 2131165369;

		public static final int open_action_bar_vertical_margin = 2131165370;
	}

	public static final class drawable {
		public static final int open_action_bar_menu_icon = 2131230914;

		public static final int open_action_bar_menu_white = 2131230915;
	}

	public static final class id {
		public static final int action_bar_actions = 2131361809;

		public static final int action_bar_app_icon = 2131361811;

		public static final int action_bar_menu = 2131361813;

		public static final int action_bar_title = 2131361817;

		public static final int action_bar_title_layout = 2131361818;

		public static final int center = 2131361905;

		public static final int icon = 2131362088;

		public static final int iconTitle = 2131362089;

		public static final int left = 2131362123;

		public static final int menuIcon = 2131362147;

		public static final int menuIconTitle = 2131362148;

		public static final int menuTitle = 2131362149;

		public static final int title = 2131362339;
	}

	public static final class layout {
		public static final int action_bar_layout = 2131492891;
	}

	public static final class string {
		public static final int action_bar_title = 2131689502;

		public static final int open_action_bab_lib_name = 2131689636;
	}

	public static final class styleable {
		public static final int[] SimpleTopBar = {
			2130968870, 2130968876, 2130968877,
			2130969036, 2130969037, 2130969038,
			2130969055
		};

		public static final int SimpleTopBar_logo_res = 0;

		public static final int SimpleTopBar_menu_color = 1;

		public static final int SimpleTopBar_menu_res = 2;

		public static final int SimpleTopBar_title_color = 3;

		public static final int SimpleTopBar_title_gravity = 4;

		public static final int SimpleTopBar_title_text = 5;

		public static final int SimpleTopBar_ui_mode = 6;
	}
}
