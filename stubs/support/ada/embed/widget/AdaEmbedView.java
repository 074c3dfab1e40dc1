// Stand-in for the Ada embed SDK (support.ada.embed): the chat view keeps its settings and shows
// nothing; the chat service cannot be reached from here.
package support.ada.embed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class AdaEmbedView extends FrameLayout {

    private Settings settings;

    public AdaEmbedView(Context context) {
        super(context);
    }

    public AdaEmbedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaEmbedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only keeps the settings, unlike the Ada SDK, which loads the chat into the view; here
     * nothing is loaded or shown.
     */
    public void initialize(Settings settings) {
        this.settings = settings;
    }

    public void reset() {
        settings = null;
    }

    public static class Settings {

        private final String handle;
        private final String greetings;
        private final String language;
        private final Map<String, String> metaFields;

        private Settings(Builder builder) {
            handle = builder.handle;
            greetings = builder.greetings;
            language = builder.language;
            metaFields = builder.metaFields;
        }

        public static class Builder {

            private final String handle;
            private String greetings;
            private String language;
            private Map<String, String> metaFields = new HashMap<>();

            public Builder(String handle) {
                this.handle = handle;
            }

            public Builder greetings(String greetings) {
                this.greetings = greetings;
                return this;
            }

            public Builder language(String language) {
                this.language = language;
                return this;
            }

            public Builder metaFields(Map<String, String> metaFields) {
                this.metaFields = new HashMap<>(metaFields);
                return this;
            }

            public Settings build() {
                return new Settings(this);
            }
        }
    }
}
