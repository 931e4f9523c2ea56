package tdr.calories.tracker;

public final class BuildConfig {
	/**
	 * Whether the build type is debug or release
	 */
	public static final boolean DEBUG = false;
	/**
	 * The application ID.
	 */
	public static final String APPLICATION_ID = "tdr.calories.tracker";
	/**
	 * The name of the build type used to generate this.
	 */
	public static final String BUILD_TYPE = "release";
	/**
	 * The version name of the application.
	 */
	public static final String VERSION_NAME = "1.1";
	/**
	 * The version code of the application.
	 */
	public static final int VERSION_CODE = 2;
}
