/*
 * An empty class that declares no fields and no methods.
 */
package com.cylafen.holder;

public class ViewHolder {
}
