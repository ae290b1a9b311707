package net.syvavia.automationapp;


/** Wrapper class exposing the resources defined in the manifest. */
public final class Manifest {

	/** Helper class exposing the app's permissions. */
	public static final class permission {
		/**
		 * Permission name for C2D messages, scoped to the app package.
		 */
		public static final String C2D_MESSAGE = "net.syvavia.automationapp.permission.C2D_MESSAGE";
	}
}
