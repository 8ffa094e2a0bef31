/*
 * Declares an empty utility class with no fields or methods.
 */
package com.quaneren.utils;

public class PermissionManager {}
