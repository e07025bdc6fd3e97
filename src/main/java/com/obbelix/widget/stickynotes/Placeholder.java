/*
 * An empty class with no members; nothing in it runs.
 */
package com.obbelix.widget.stickynotes;

class Placeholder {}
