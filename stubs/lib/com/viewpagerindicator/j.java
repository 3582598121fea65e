// Stand-in for the page-title interface "j" of the view pager indicator library (obfuscated name),
// whose served form does not build. The app's pager adapters implement it; nothing calls through it.
package com.viewpagerindicator;

public interface j {
}
