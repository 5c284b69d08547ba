package com.garmeren.copiloto;

public final class R {

    private R() {}

    public static final class color {
        public static int ic_background = 0x7f05003e;
        private color() {}
    }

    public static final class drawable {
        public static int ic_foreground = 0x7f07006c;
        public static int logo_s = 0x7f07006d;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;
        private mipmap() {}
    }

    public static final class plurals {
        public static int n_offers = 0x7f0d0000;
        private plurals() {}
    }

    public static final class string {
        public static int after_fuel = 0x7f0e001b;
        public static int app_name = 0x7f0e001d;
        public static int area_note = 0x7f0e001e;
        public static int best_hour = 0x7f0e001f;
        public static int bubble_auto_off = 0x7f0e0020;
        public static int bubble_auto_on = 0x7f0e0021;
        public static int bubble_error = 0x7f0e0022;
        public static int bubble_no_image = 0x7f0e0023;
        public static int bubble_no_offer = 0x7f0e0024;
        public static int bubble_result = 0x7f0e0025;
        public static int by_area = 0x7f0e0026;
        public static int by_hour = 0x7f0e0027;
        public static int by_payment = 0x7f0e0028;
        public static int by_service = 0x7f0e0029;
        public static int by_weekday = 0x7f0e002a;
        public static int capture_desc = 0x7f0e002b;
        public static int csv_saved = 0x7f0e003e;
        public static int d_fri = 0x7f0e003f;
        public static int d_mon = 0x7f0e0040;
        public static int d_sat = 0x7f0e0041;
        public static int d_sun = 0x7f0e0042;
        public static int d_thu = 0x7f0e0043;
        public static int d_tue = 0x7f0e0044;
        public static int d_wed = 0x7f0e0045;
        public static int detail_addresses = 0x7f0e0046;
        public static int detail_app_estimate = 0x7f0e0047;
        public static int detail_net = 0x7f0e0048;
        public static int detail_net_value = 0x7f0e0049;
        public static int detail_passenger = 0x7f0e004a;
        public static int detail_payment = 0x7f0e004b;
        public static int detail_service = 0x7f0e004c;
        public static int earnings_per_hour = 0x7f0e004d;
        public static int empty_body = 0x7f0e004e;
        public static int empty_title = 0x7f0e004f;
        public static int export_csv = 0x7f0e0050;
        public static int filter_all = 0x7f0e0051;
        public static int footer_help = 0x7f0e0052;
        public static int group_line = 0x7f0e0053;
        public static int if_all_accepted = 0x7f0e0054;
        public static int legend_green = 0x7f0e0055;
        public static int legend_red = 0x7f0e0056;
        public static int legend_yellow = 0x7f0e0057;
        public static int n_offers_pct_green = 0x7f0e0058;
        public static int n_offers_zero = 0x7f0e0059;
        public static int need_two = 0x7f0e005a;
        public static int no_greens = 0x7f0e005b;
        public static int ob1_body = 0x7f0e005c;
        public static int ob1_note = 0x7f0e005d;
        public static int ob1_title = 0x7f0e005e;
        public static int ob2_active = 0x7f0e005f;
        public static int ob2_agree = 0x7f0e0060;
        public static int ob2_body = 0x7f0e0061;
        public static int ob2_help = 0x7f0e0062;
        public static int ob2_open = 0x7f0e0063;
        public static int ob2_title = 0x7f0e0064;
        public static int ob2_waiting = 0x7f0e0065;
        public static int ob3_body = 0x7f0e0066;
        public static int ob3_title = 0x7f0e0067;
        public static int ob4_body = 0x7f0e0068;
        public static int ob4_title = 0x7f0e0069;
        public static int ob_back = 0x7f0e006a;
        public static int ob_next = 0x7f0e006b;
        public static int ob_start = 0x7f0e006c;
        public static int ob_step = 0x7f0e006d;
        public static int ocr_title = 0x7f0e006e;
        public static int only_greens = 0x7f0e006f;
        public static int payment_empty = 0x7f0e0070;
        public static int period_all = 0x7f0e0071;
        public static int period_today = 0x7f0e0072;
        public static int period_week = 0x7f0e0073;
        public static int privacy_link = 0x7f0e0074;
        public static int sample_line = 0x7f0e0075;
        public static int service_description = 0x7f0e0077;
        public static int service_empty = 0x7f0e0078;
        public static int service_off_body = 0x7f0e0079;
        public static int service_off_title = 0x7f0e007a;
        public static int set_car_sub = 0x7f0e007b;
        public static int set_car_title = 0x7f0e007c;
        public static int set_excellent = 0x7f0e007d;
        public static int set_footer = 0x7f0e007e;
        public static int set_fuel_cost = 0x7f0e007f;
        public static int set_fuel_price = 0x7f0e0080;
        public static int set_green_from = 0x7f0e0081;
        public static int set_hour_note = 0x7f0e0082;
        public static int set_mileage = 0x7f0e0083;
        public static int set_pay_title = 0x7f0e0084;
        public static int set_per_hour = 0x7f0e0085;
        public static int set_per_km = 0x7f0e0086;
        public static int set_preview = 0x7f0e0087;
        public static int set_red_below = 0x7f0e0088;
        public static int set_reset = 0x7f0e0089;
        public static int set_sub = 0x7f0e008a;
        public static int set_weight = 0x7f0e008b;
        public static int set_yellow_range = 0x7f0e008c;
        public static int step_down = 0x7f0e008e;
        public static int step_up = 0x7f0e008f;
        public static int tab_analysis = 0x7f0e0090;
        public static int tab_offers = 0x7f0e0091;
        public static int tab_settings = 0x7f0e0092;
        public static int tab_summary = 0x7f0e0093;
        public static int tagline = 0x7f0e0094;
        public static int tap_detail = 0x7f0e0095;
        public static int tile_greens = 0x7f0e0096;
        public static int tile_offers = 0x7f0e0097;
        public static int traffic_light = 0x7f0e0098;
        public static int trip_line = 0x7f0e0099;
        private string() {}
    }

    public static final class xml {
        public static int accessibility_config = 0x7f110000;
        private xml() {}
    }
}
