package app.norsanor.homepage.blogs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.model.shopify.Article
import app.norsanor.domain.model.shopify.Blog
import app.norsanor.domain.repository.BlogsRepository
import app.norsanor.domain.util.fromBase64
import app.norsanor.html_parser.HtmlElement
import app.norsanor.html_parser.parseHtml
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A blog with its articles, or one article; null until loaded. */
data class BlogsState(
    val blog: Blog? = null,
    val article: Article? = null,
)

/**
 * Loads the blog or the article that the navigation arguments name (Base64: the blog id under
 * "blogTitle", the article id under "articleId"); the homepage cell loads its blog with [getBlog].
 */
@HiltViewModel
class BlogsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val norsaNorManager: NorsaNorCoreManager,
    private val repository: BlogsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val _state = MutableStateFlow(BlogsState())
    val state: StateFlow<BlogsState> = _state.asStateFlow()

    /** The article body split into text and images; null until the article has loaded. */
    private val _parsedHTMLElements = MutableStateFlow<List<HtmlElement>?>(null)
    val parsedHTMLElements: StateFlow<List<HtmlElement>?> = _parsedHTMLElements.asStateFlow()

    init {
        savedStateHandle.get<String>("blogTitle")?.fromBase64()?.let { getBlog(it, ALL_ARTICLES) }
        savedStateHandle.get<String>("articleId")?.fromBase64()?.let { getArticle(it) }
    }

    /** Loads the blog with its first [limit] articles. */
    fun getBlog(id: String, limit: Int) {
        viewModelScope.launch(ioDispatcher) {
            repository.getBlog(id, limit).data?.let { blog -> _state.update { it.copy(blog = blog) } }
        }
    }

    private fun getArticle(id: String) {
        viewModelScope.launch(ioDispatcher) {
            repository.getArticle(id).data?.let { article ->
                _state.update { it.copy(article = article) }
                _parsedHTMLElements.value = parseHtml(article.contentHtml)
            }
        }
    }

    private companion object {
        /** The most articles the Storefront API gives in one page. */
        const val ALL_ARTICLES = 250
    }
}
