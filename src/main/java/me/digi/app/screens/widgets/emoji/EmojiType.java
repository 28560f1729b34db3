/*
 * Lists named Unicode code points and gives each as an int or as a ready-built String.
 */
package me.digi.app.screens.widgets.emoji;

public enum EmojiType
{
    CRY(0x1F622),
    TOUCH(0x261D),
    SUNGLASSES(0x1F60E),
    MAGNIFYING_GLASS(0x1F50D),
    WRITING(0x270D),
    THUMBS_DOWN(0x1F44E),
    THUMBS_UP(0x1F44D),
    CAKE(0x1F370),
    HEART_FACE(0x1F60D),
    DISAPPOINTED(0x1F61E),
    HAPPY(0x1F603),
    PEACE(0x270C),
    CAMERA(0x1F4F7),
    SPEECH_BUBBLE(0x1F4AC),
    SMILING_CAT(0x1F63B),
    MERCHANT(0x1F300),
    CLOUD(0x2601),
    MONKEY_FACE(0x1F435),
    SEE_NO_EVIL_MONKEY(0x1F648),
    GRIMACE(0x1F62C),
    SCREAM(0x1F631),
    CLAPPING(0x1F44F),
    PUNCH(0x1F44A),
    BICEP_FLEX(0x1F4AA),
    PARTY_POPPER(0x1F389),
    GAME_DIE(0x1F3B2),
    HUGGING_FACE(0x1F917),
    KEY(0x1F511),
    SEEDLING(0x1F331),
    DROPLET(0x1F4A7),
    DIZZY(0x1F4AB);

    private final int emojiValue;
    private final String emojiString;

    EmojiType(final int newValue) {
        emojiValue = newValue;
        // The string is built once per constant; code points above 0xFFFF give a two-char
        // surrogate pair, others a single char.
        emojiString = new String(Character.toChars(emojiValue));
    }

    public int getValue() { return emojiValue; }
    public String getString() { return emojiString; }

    /**
     * Static form of getString; a null argument throws NullPointerException.
     */
    public static String getEmojiString(EmojiType emojiType) {
        return emojiType.getString();
    }
}
