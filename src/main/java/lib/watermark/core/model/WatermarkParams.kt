package lib.watermark.core.model

/**
 * A text watermark: the text, where it stands (x and y as fractions of the image's width and height,
 * rotation in degrees) and how it is drawn. textSize is in points of a 360-wide image and scales with it.
 */
class WatermarkParams(var text: String) {
    class Position {
        var x = 0.0
        var y = 0.0
        var rotation = 0
    }

    val position = Position()
    var textColor = 0xFF000000.toInt()
    var textAlpha = 255
    var textSize = 20
    var shadowBlurRadius = 0f
    var shadowOffsetX = 0f
    var shadowOffsetY = 0f
    var shadowColor = 0
}
