// Stand-in for SmartRefreshLayout's RefreshLayout (not served by Maven Central): only a parameter type here.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
