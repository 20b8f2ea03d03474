/*
 * Stands in for the shop's image CDN: GET /images/<name>.png on this server draws a 600x600 PNG,
 * coloured from the name, for the image URLs that the Storefront answers carry.
 */
package standin

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class ImageService : Service {
    override fun handles(call: Call) = call.method == "GET" && call.path.startsWith("/images/") && call.path.endsWith(".png")

    override fun handle(call: Call) {
        val image = BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB)
        val hash = call.path.hashCode()
        image.createGraphics().apply {
            color = Color.getHSBColor((hash and 0xff) / 255f, 0.35f, 0.85f)
            fillRect(0, 0, 600, 600)
            color = color.darker()
            fillOval(150, 150, 300, 300)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        call.exchange.responseHeaders.set("Content-Type", "image/png")
        call.exchange.sendResponseHeaders(200, bytes.size.toLong())
        call.exchange.responseBody.use { it.write(bytes) }
    }
}
