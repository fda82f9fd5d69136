package androidx.cardview;

public final class R {
    private R() {
    }

    public final static class attr {
        private attr() {
        }

        public final static int cardBackgroundColor = 2130968707;
        public final static int cardCornerRadius = 2130968708;
        public final static int cardElevation = 2130968709;
        public final static int cardMaxElevation = 2130968711;
        public final static int cardPreventCornerOverlap = 2130968712;
        public final static int cardUseCompatPadding = 2130968713;
        public final static int cardViewStyle = 2130968714;
        public final static int contentPadding = 2130968807;
        public final static int contentPaddingBottom = 2130968808;
        public final static int contentPaddingLeft = 2130968809;
        public final static int contentPaddingRight = 2130968810;
        public final static int contentPaddingTop = 2130968811;
    }

    public final static class color {
        private color() {
        }

        public final static int cardview_dark_background = 2131099798;
        public final static int cardview_light_background = 2131099799;
        public final static int cardview_shadow_end_color = 2131099800;
        public final static int cardview_shadow_start_color = 2131099801;
    }

    public final static class dimen {
        private dimen() {
        }

        public final static int cardview_compat_inset_shadow = 2131165268;
        public final static int cardview_default_elevation = 2131165269;
        public final static int cardview_default_radius = 2131165270;
    }

    public final static class style {
        private style() {
        }

        public final static int Base_CardView = 2131820560;
        public final static int CardView = 2131820775;
        public final static int CardView_Dark = 2131820776;
        public final static int CardView_Light = 2131820777;
    }

    public final static class styleable {
        private styleable() {
        }

        public static final int[] CardView = {android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
        public final static int CardView_android_minHeight = 1;
        public final static int CardView_android_minWidth = 0;
        public final static int CardView_cardBackgroundColor = 2;
        public final static int CardView_cardCornerRadius = 3;
        public final static int CardView_cardElevation = 4;
        public final static int CardView_cardMaxElevation = 5;
        public final static int CardView_cardPreventCornerOverlap = 6;
        public final static int CardView_cardUseCompatPadding = 7;
        public final static int CardView_contentPadding = 8;
        public final static int CardView_contentPaddingBottom = 9;
        public final static int CardView_contentPaddingLeft = 10;
        public final static int CardView_contentPaddingRight = 11;
        public final static int CardView_contentPaddingTop = 12;
    }
}
