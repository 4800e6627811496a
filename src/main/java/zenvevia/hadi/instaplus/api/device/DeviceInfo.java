package zenvevia.hadi.instaplus.api.device;

/**
 * Holds four strings of an account row, in the order UserCursor.toUserItem passes them
 * (columns 17, 18, 19 and 20).
 */
public class DeviceInfo {
    public final String label;
    public final String ownerAvatar;
    public final String thumbnail;
    public final String avatarUrl;

    public DeviceInfo(String label, String ownerAvatar, String thumbnail, String avatarUrl) {
        this.label = label;
        this.ownerAvatar = ownerAvatar;
        this.thumbnail = thumbnail;
        this.avatarUrl = avatarUrl;
    }
}
