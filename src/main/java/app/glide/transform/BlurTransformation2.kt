package app.glide.transform

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 高斯模糊: blur radius and down-sampling factor, as glide-transformations' BlurTransformation.
 */
class BlurTransformation2(radius: Int, sampling: Int) : BlurTransformation(radius, sampling)
