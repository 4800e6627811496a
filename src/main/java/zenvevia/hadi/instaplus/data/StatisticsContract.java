package zenvevia.hadi.instaplus.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Statistics schema and its appropriate methods.
 */
public class StatisticsContract {

    /**
     * Every Uri in this class hangs off this authority. If no provider is registered under it,
     * ContentResolver.query returns null, which NotificationHelper checks for.
     */
    public static final Uri baseUri = Uri.parse("content://com.example.instaplus");

    //constants
    public static final String pathFollowers = "followers";
    /**
     * Each path constant becomes one path segment after the authority. Changing a value changes
     * the Uri that both callers and the provider see. Only these two are public; the others are
     * reachable only through the Uri members below.
     */
    public static final String pathTempFollowers = "temp_followers";

    /**
     * The values mix camelCase, snake_case and upper case. Uri paths are compared exactly, so the
     * values must stay as they are.
     */
    private static final String pathTempFollowing = "temp_following";
    private static final String pathFollowing = "following";
    private static final String pathOldFollowers = "old_followers";
    private static final String pathNewFollowers = "newFollowers";
    private static final String pathLostFollowers = "lostFollowers";
    private static final String pathMutual = "mutual";
    private static final String pathNotFollowingBack = "notfollowingback";
    private static final String pathFans = "fans";
    private static final String pathStatistics = "statistics";
    private static final String pathMediaStatisticsDevelopment = "media_statistics_development";
    private static final String pathLikers = "likers";
    private static final String pathMedia = "media";
    private static final String pathComments = "comments";
    private static final String pathTempMedia = "tempMedia";
    private static final String pathTempLikers = "tempLikers";
    private static final String pathTempComments = "tempComments";
    private static final String pathWhiteList = "path_white_list";
    private static final String pathMediaGeneralStatistics = "media_general_statistics";
    private static final String pathTopLikers = "top_likers_in_my_instagram";
    private static final String pathTopCommenters = "top_commenters_in_my_instagram";
    private static final String pathPeopleWhoNotFollowedButLiked = "people_who_not_followed_but_liked";
    private static final String pathPeopleWhoNotFollowedButCommented = "people_who_not_followed_but_commented";
    private static final String pathPeopleWhoNeverComments = "people_who_never_commented";
    private static final String pathPeopleWhoNeverLikes = "people_who_never_liked";
    /**
     * This constant is used by mutualNotLikedMeUri. What matters is its value, not its name.
     */
    private static final String pathPeopleWithMutualRelation = "pathPeopleWithMutualRelationButNotLikedME";
    private static final String pathPeopleWithMutualRelationButNotCommentedME = "pathPeopleWithMutualRelationButNotCommentedME";
    private static final String pathPeopleWhoNotLikedThisPhoto = "PEOPLE_WHO_NOT_LIKED_THIS_PHOTO";
    private static final String pathPeopleWhoNotCommentedThisPhoto = "PEOPLE_WHO_NOT_COMMENTED_THIS_PHOTO";


    /**
     * Each nested class exposes one fixed content Uri, and BaseColumns supplies the _ID and _COUNT
     * column names. This segment is written inline rather than taken from a constant.
     */
    public static final class User implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath("user").build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class Followers implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathFollowers).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class TempFollowers implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathTempFollowers).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class Following implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathFollowing).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class TempFollowing implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathTempFollowing).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    /**
     * OldFollowers, NewFollowers, LostFollowers, Media, TempLikers and Comments have no uriWithId;
     * they are addressed only as whole tables.
     */
    public static final class OldFollowers implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathOldFollowers).build();
    }

    /**
     * Callers filter this table with raw column strings (isThisNewInsert, state, owener_id).
     * Nothing in this contract declares those columns.
     */
    public static final class NewFollowers implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathNewFollowers).build();
    }

    public static final class LostFollowers implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathLostFollowers).build();
    }

    public static final class Mutual implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathMutual).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class NotFollowingBack implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathNotFollowingBack).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class Fans implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathFans).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class Statistics implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathStatistics).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class MediaStatisticsDevelopment implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathMediaStatisticsDevelopment).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class Likers implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathLikers).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class Media implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathMedia).build();
    }

    public static final class TempMedia implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathTempMedia).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class TempLikers implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathTempLikers).build();
    }

    public static final class TempComments implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathTempComments).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    public static final class Comments implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon().appendPath(pathComments).build();
    }

    /**
     * Account as white list for checking.
     */
    public static final class WhiteList implements BaseColumns {

        //base content Uri for accessing all data in the table
        public static final Uri contentUri = baseUri.buildUpon()
                .appendPath(pathWhiteList).build();

        /**
         * Creates a Uri with the given id appended.
         *
         * @param id row id
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(contentUri, id);
        }
    }

    /**
     * A new Uri is built on every call. appendEncodedPath adds the string without encoding, unlike
     * appendPath above. Because these constants hold only letters and underscores, the result is
     * the same as appendPath would give.
     */
    public static final Uri mediaGeneralStatisticsUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathMediaGeneralStatistics).build();
    }

    public static final Uri topLikersUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathTopLikers).build();

    }

    public static final Uri topCommentersUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathTopCommenters).build();
    }

    public static final Uri peopleWhoNotFollowedButLikedUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathPeopleWhoNotFollowedButLiked).build();
    }

    public static final Uri peopleWhoNotFollowedButCommentedUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathPeopleWhoNotFollowedButCommented).build();
    }

    public static final Uri peopleWhoNeverCommentedUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathPeopleWhoNeverComments).build();
    }

    public static final Uri peopleWhoNeverLikedUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathPeopleWhoNeverLikes).build();
    }

    public static final Uri mutualNotLikedMeUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathPeopleWithMutualRelation).build();
    }

    public static final Uri mutualNotCommentedMeUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathPeopleWithMutualRelationButNotCommentedME).build();
    }

    /**
     * This segment is in upper case, and path matching is case-sensitive, so the provider must use
     * the identical spelling.
     */
    public static final Uri peopleWhoNotLikedThisPhotoUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathPeopleWhoNotLikedThisPhoto).build();
    }

    public static final Uri peopleWhoNotCommentedThisPhotoUri()
    {
        return baseUri.buildUpon().appendEncodedPath(pathPeopleWhoNotCommentedThisPhoto).build();
    }
}
