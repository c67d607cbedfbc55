package com.solnerix.app;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int archery_backdrop = 2131230799;

        public static int archery_range_bg = 2131230800;

        public static int arena_banner = 2131230801;

        public static int bg_home_header = 2131230802;

        public static int bg_home_mosque = 2131230803;

        public static int bg_login = 2131230804;

        public static int solnerix_logo = 2131230832;

        public static int game_arabic_puzzle = 2131230914;

        public static int game_arabic_world = 2131230915;

        public static int game_archery = 2131230916;

        public static int game_audio_recognition = 2131230917;

        public static int game_dua_garden = 2131230918;

        public static int game_hadith_detective = 2131230919;

        public static int game_hajj = 2131230920;

        public static int game_iq_arena = 2131230921;

        public static int game_live_quiz = 2131230922;

        public static int game_memory_master = 2131230923;

        public static int game_pronunciation = 2131230924;

        public static int game_quran_iq = 2131230925;

        public static int game_quran_memory = 2131230926;

        public static int game_quran_quest = 2131230927;

        public static int game_ramadan = 2131230928;

        public static int game_recitation = 2131230929;

        public static int game_reflex = 2131230930;

        public static int game_salah_challenge = 2131230931;

        public static int game_wudu = 2131230932;

        public static int ic_launcher_background = 2131230941;

        public static int ic_launcher_foreground = 2131230942;

        public static int ic_shortcut_messages = 2131230943;

        public static int ic_shortcut_notifications = 2131230944;

        public static int ic_shortcut_post = 2131230945;

        public static int ic_shortcut_share = 2131230946;

        public static int ic_stat_notify = 2131230947;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
    }

    public static final class raw {
        private raw() {}

        public static int insidenotification = 2131755009;

        public static int outnotification = 2131755010;

        public static int ring_calm = 2131755011;

        public static int ring_classic = 2131755012;

        public static int ring_solnerix = 2131755013;

        public static int ring_pulse = 2131755014;

        public static int sendtone = 2131755015;

        public static int story_birds = 2131755016;

        public static int story_daf_celebration = 2131755017;

        public static int story_daf_gentle = 2131755018;

        public static int story_daf_maqsum = 2131755019;

        public static int story_night = 2131755020;

        public static int story_rain = 2131755021;

        public static int story_stream = 2131755022;

        public static int story_waves = 2131755023;

        public static int story_wind = 2131755024;

        public static int tone_breeze = 2131755025;

        public static int tone_drop = 2131755026;

        public static int tone_pop = 2131755027;

        public static int tone_pulse = 2131755028;

        public static int tone_soft = 2131755029;
    }

    public static final class string {
        private string() {}

        public static int gcm_defaultSenderId = 2131820677;

        public static int google_api_key = 2131820678;

        public static int google_app_id = 2131820679;

        public static int google_crash_reporting_api_key = 2131820680;

        public static int google_storage_bucket = 2131820681;

        public static int project_id = 2131820751;

        public static int shortcut_messages_long = 2131820756;

        public static int shortcut_messages_short = 2131820757;

        public static int shortcut_notifications_long = 2131820758;

        public static int shortcut_notifications_short = 2131820759;

        public static int shortcut_post_long = 2131820760;

        public static int shortcut_post_short = 2131820761;

        public static int shortcut_share_long = 2131820762;

        public static int shortcut_share_short = 2131820763;
    }

    public static final class style {
        private style() {}

        public static int Theme_SolneRix = 2131886386;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2132017153;

        public static int share_paths = 2132017155;

        public static int shortcuts = 2132017156;
    }
}
