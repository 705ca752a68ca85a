/*
 * Lists the cached news posts one per row, each row showing the title, a newline, then the
 * content; an empty cache gives an empty list.
 */
package tmg.healthsite.com.healthsite.view.newspost

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import tmg.healthsite.com.healthsite.view.common.BaseActivity

class NewsPostActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                prefs.newsList.map { "${it.title}\n${it.content}" })
        setContentView(listView)
    }
}
