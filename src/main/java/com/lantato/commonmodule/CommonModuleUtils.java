package com.lantato.commonmodule;

/**
 * Resource ids looked up by name in the app's package, for modules that have no R of the app.
 */
public class CommonModuleUtils {
	public static int getIdentifierFromString(String name) {
		return getIdentifier(name, "string");
	}

	public static int getIdentifierFromDrawable(String name) {
		return getIdentifier(name, "drawable");
	}

	/**
	 * Returns 0 when no resource of that name and type exists. _context must already be set by
	 * ModuleCommon.onCreate.
	 */
	private static int getIdentifier(String name, String type) {
		return ModuleCommon._context.getResources().getIdentifier(name, type, ModuleCommon._context.getPackageName());
	}
}
