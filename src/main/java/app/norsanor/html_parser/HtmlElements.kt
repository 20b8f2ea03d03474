package app.norsanor.html_parser

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import app.norsanor.common.components.CustomImage

/** A piece of an HTML body: a run of formatted text, or an image. */
sealed interface HtmlElement {
    data class Text(val text: AnnotatedString) : HtmlElement
    data class Image(val url: String) : HtmlElement
}

private val IMAGE_TAG = Regex("<img\\b[^>]*>", RegexOption.IGNORE_CASE)
private val SOURCE = Regex("\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)

/**
 * Splits [html] at its images, in order. The text between two images keeps its formatting and
 * links; blank runs are left out. A protocol-relative image source ("//cdn…") gets https.
 */
fun parseHtml(html: String): List<HtmlElement> {
    val elements = mutableListOf<HtmlElement>()
    fun addText(part: String) {
        val text = AnnotatedString.fromHtml(part)
        if (text.isNotBlank()) elements += HtmlElement.Text(text)
    }
    var start = 0
    IMAGE_TAG.findAll(html).forEach { tag ->
        addText(html.substring(start, tag.range.first))
        SOURCE.find(tag.value)?.groupValues?.get(1)?.let { source ->
            elements += HtmlElement.Image(if (source.startsWith("//")) "https:$source" else source)
        }
        start = tag.range.last + 1
    }
    addText(html.substring(start))
    return elements
}

@Composable
fun RenderElements(element: HtmlElement, modifier: Modifier = Modifier) {
    when (element) {
        is HtmlElement.Text -> Text(element.text, modifier, style = MaterialTheme.typography.bodyLarge)
        is HtmlElement.Image -> CustomImage(
            url = element.url,
            contentDescription = null,
            modifier = modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}

/** Shows an HTML body as native text and images, scrolling. */
@Composable
fun HTMLViewer(html: String, modifier: Modifier = Modifier) {
    val elements = remember(html) { parseHtml(html) }
    LazyColumn(modifier = modifier, contentPadding = PaddingValues(16.dp)) {
        items(elements) { RenderElements(it) }
    }
}
