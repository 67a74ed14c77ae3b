/*
 * Pairs an ImageView with a flag saying whether it is playing, so the view and its play state can
 * be passed around and toggled together. It is a plain object, not persisted, and both fields are
 * public as well as reachable through accessors.
 */
package pk.valletia.gov.rahbar.model;

import android.widget.ImageView;

/**
 * The type Custom object.
 */
public class CustomObject {
    /**
     * The Image view.
     */
    public ImageView imageView;
    /**
     * The Is playing.
     */
    public boolean isPlaying;

    /**
     * Gets image view.
     *
     * @return the image view
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Is playing boolean.
     *
     * @return the boolean
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Sets image view.
     *
     * @param imageView the image view
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Sets playing.
     *
     * @param playing the playing
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
