package com.lansalor.pinentry;

public final class R {
    private R() {}

    public static final class attr {
        public static final int pinAnimationType = 2130969766;
        public static final int pinBackgroundDrawable = 2130969767;
        public static final int pinBackgroundIsSquare = 2130969768;
        public static final int pinCharacterMask = 2130969769;
        public static final int pinCharacterSpacing = 2130969770;
        public static final int pinLineColors = 2130969777;
        public static final int pinLineStroke = 2130969778;
        public static final int pinLineStrokeSelected = 2130969779;
        public static final int pinRepeatedHint = 2130969781;
        public static final int pinTextBottomPadding = 2130969782;

        private attr() {}
    }

    public static final class color {
        public static final int pin_error = 2131100421;
        public static final int pin_normal = 2131100422;

        private color() {}
    }

    public static final class id {
        public static final int fromBottom = 2131363072;
        public static final int none = 2131363901;
        public static final int popIn = 2131364077;

        private id() {}
    }

    public static final class styleable {
        public static final int[] PinEntryEditText;

        public static final int PinEntryEditText_pinAnimationType = 0;
        public static final int PinEntryEditText_pinBackgroundDrawable = 1;
        public static final int PinEntryEditText_pinBackgroundIsSquare = 2;
        public static final int PinEntryEditText_pinCharacterMask = 3;
        public static final int PinEntryEditText_pinCharacterSpacing = 4;
        public static final int PinEntryEditText_pinLineColors = 5;
        public static final int PinEntryEditText_pinLineStroke = 6;
        public static final int PinEntryEditText_pinLineStrokeSelected = 7;
        public static final int PinEntryEditText_pinRepeatedHint = 8;
        public static final int PinEntryEditText_pinTextBottomPadding = 9;

        static {
            PinEntryEditText = new int[] { 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969777, 2130969778, 2130969779, 2130969781, 2130969782 };
        }

        private styleable() {}
    }
}
