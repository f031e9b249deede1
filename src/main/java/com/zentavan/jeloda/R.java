package com.zentavan.jeloda;

public final class R {
    private R() {
    }

    public static final class color {
        public static int purple_200 = 2131034200;
        public static int purple_500 = 2131034201;
        public static int purple_700 = 2131034202;
        public static int teal_200 = 2131034215;
        public static int teal_700 = 2131034216;
        public static int black = 2131034145;
        public static int jeloda_obsidian = 2131034177;
        public static int white = 2131034221;

        private color() {
        }
    }

    public static final class drawable {
        public static int logo_jeloda = 2131165305;
        public static int logo_jeloda_gold = 2131165306;
        public static int logo_jeloda_icon = 2131165307;
        public static int ic_launcher_background = 2131165299;
        public static int ic_launcher_foreground = 2131165300;
        public static int ic_mesa_disponible = 2131165301;
        public static int ic_mesa_mantenimiento = 2131165302;
        public static int ic_mesa_ocupada = 2131165303;
        public static int jeloda_7_love_poster = 2131165304;
        public static int titanium_jeloda = 2131165322;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class style {
        public static int Theme_Jeloda = 2131689742;

        private style() {
        }
    }

    public static final class string {

        public static int app_name = 2131623966;

        private string() {
        }
    }
    public static final class raw {
        public static int login_bg = 2131558400;
        private raw() { }
    }
    public static final class xml {
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;
        public static int file_paths = 2131820546;
        public static int network_security_config = 2131820547;

        private xml() {
        }
    }

}
