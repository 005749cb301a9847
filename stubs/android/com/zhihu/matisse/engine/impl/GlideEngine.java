// Stand-in for the Matisse library (com.zhihu.matisse): the thumbnail engine of its own picker screen,
// which the system picker used here does not need.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
