// Stand-in for the Flubber animation library (com.appolica.flubber): only the SLIDE_LEFT preset, as a real slide
// of the view leftwards into place from its parent's right edge (the view itself may still be gone and 0 wide).
package com.appolica.flubber;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class Flubber {

    public enum AnimationPreset {SLIDE_LEFT}

    public static Builder with() {
        return new Builder();
    }

    public static class Builder {
        private int repeatCount;
        private long duration;

        public Builder animation(AnimationPreset preset) {
            return this;
        }

        public Builder repeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Animator createFor(View view) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, ((View) view.getParent()).getWidth(), 0f);
            animator.setRepeatCount(repeatCount);
            animator.setDuration(duration);
            return animator;
        }
    }
}
