package com.dramevel.chat.modle;

/**
 * One emoji: its text in a message, e.g. "[smile.png]", and its icon file, e.g. "smile.png".
 */
public class EmojModle {
    private String emojiText;
    private String emojIconName;

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getEmojIconName() {
        return emojIconName;
    }

    public void setEmojIconName(String emojIconName) {
        this.emojIconName = emojIconName;
    }
}
