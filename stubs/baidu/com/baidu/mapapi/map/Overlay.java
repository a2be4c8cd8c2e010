// Stand-in for the Baidu map SDK class of this name (not the real SDK): the common base of what a
// MapView shows.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
