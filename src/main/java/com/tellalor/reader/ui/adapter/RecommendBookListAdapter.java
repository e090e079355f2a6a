/*
 * RecyclerView adapter that fills the recommended-book-list rows of a book detail page, one
 * RecommendBook per row, from item_book_detail_recommend_book_list. Each row shows the title,
 * author, description and formatted book and collector counts. A cover is shown only when the
 * cover setting is not hidden. A click on a row goes to the BookListListener passed to the
 * constructor, together with the row's position and book.
 */
package com.tellalor.reader.ui.adapter;

import android.content.Context;
import android.view.View;

import com.tellalor.reader.R;
import com.tellalor.reader.bean.RecommendBookList;
import com.tellalor.reader.listener.BookListListener;
import com.tellalor.reader.manager.SettingManager;
import com.tellalor.reader.utils.SingleClickListener;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class RecommendBookListAdapter extends EasyRVAdapter<RecommendBookList.RecommendBook> {
    private BookListListener listener;
    /**
     * The listener is stored as given and is first used inside a row click, so a null listener
     * only fails when a row is clicked.
     */
    public RecommendBookListAdapter(Context c, List<RecommendBookList.RecommendBook> list,BookListListener listener) {
        super(c, list, R.layout.item_book_detail_recommend_book_list);
        this.listener = listener;
    }

    @Override
    protected void a(final EasyRVHolder holder, final int position, final RecommendBookList.RecommendBook book) {
        // The setting is checked on every bind, so a change to it shows up as rows are bound
        // again. When covers are hidden, no cover is loaded for that row.
        if(!SettingManager.getInstance().isCoverHidden()){
            // 根据设置判断是否显示封面
            holder.c(R.id.ivBookListCover,"http://statics.zhuishushenqi.com" + book.cover, R.drawable.cover_default);
        }

        holder.a(R.id.tvBookListTitle, book.title)
                .a(R.id.tvBookAuthor, book.author)
                .a(R.id.tvBookListTitle, book.title)
                .a(R.id.tvBookListDesc, book.desc)
                .a(R.id.tvBookCount, String.format(b.getString(R.string.book_detail_recommend_book_list_book_count),book.bookCount))
                .a(R.id.tvCollectorCount,String.format(b.getString(R.string.book_detail_recommend_book_list_collector_count),book.collectorCount));

        // SingleClickListener delivers the click through onSingleClick. The position and book are
        // the values captured when this row was bound.
        holder.a(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                listener.onItemClick(holder.b(),position,book);
            }
        });


    }

}
