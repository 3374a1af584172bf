/*
 * Displays inbox messages in a RecyclerView, where each row shows a title and a date formatted for
 * the current language's calendar, and unread rows get their own background. Tapping a row either
 * closes its open menu or hands the message to Notif_ActionManager; on the first tap it also marks
 * the message seen and writes that to the database. A long press slides in a row menu. Its share
 * button sends the message as plain text, and its delete button removes the message from both the
 * shared list and the database.
 */
package com.mivanix.FeaturesZone.PushNotification.Adaptors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appolica.flubber.Flubber;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.mivanix.FeaturesZone.PushNotification.Views.Notif_ActionManager;
import com.mivanix.aftab8.R;

import java.util.List;

/**
 * The adapter keeps no selection state of its own. Whether a row's menu is open is stored in each
 * message's is_click flag.
 */
public class Adp_MsgInbox extends RecyclerView.Adapter<Adp_MsgInbox.ViewHolder> implements View.OnLongClickListener {
    public boolean show_menu= false;
    private final List<ObjMessage> mValues;
    private final Typeface TF;
    private final MyDirection dir;
    private final Context context;
    private final Pref pref;

    /**
     * The list is kept by reference, not copied, so deleting a row also removes that message from
     * the caller's list. The font and direction helper are built once here and reused by every
     * ViewHolder.
     */
    public Adp_MsgInbox(List items, Context context) {
        mValues = items;
        this.context=context;
        TF = Pref.GetFontApp(context);
        dir = new MyDirection(context);
        pref = new Pref(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_inbox, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);

        if (holder.mItem instanceof ObjMessage) {
            ObjMessage  model = (ObjMessage) holder.mItem;
            holder.title.setText(model.getTitle());

            // LUNAR and SOLAR both show the message's own long date string, while GREGORIAN
            // formats the raw receive time instead.
            switch (new LangSetting(context).getCurrentLang().getCalendarType()){
                case LUNAR:
                    holder.date.setText(String.format("%s",model.getLongDate()));
                    break;
                case SOLAR:
                    holder.date.setText(String.format("%s",model.getLongDate()));
                    break;
                case GREGORIAN:
                    holder.date.setText(String.format("%s", ObjOrder_2Remove.getLongDate(model.getReceive_time())));
                    break;
            }

            // A seen value of 1 means read, and any other value, including 0, gets the unread
            // colour. Both branches set a background because a recycled row keeps its previous
            // one.
            if (model.getSeen() == 1) {
                holder.raw.setBackgroundColor(Color.WHITE);
            } else {
                holder.raw.setBackgroundResource(R.color.msg_unread);
            }
            // Each bind resets the row to its closed state and clears is_click, so a recycled row
            // never shows a menu left open by another message.
            holder.date.setVisibility(View.VISIBLE);
            holder.menu.setVisibility(View.GONE);
            holder.share.setVisibility(View.VISIBLE);
            model.setIs_click(false);
            holder.itemView.setOnClickListener(view -> {
                // When the menu is open, a tap only closes it. Otherwise the tap runs the message
                // action, and for an unseen message it sets seen to 1, saves it and repaints the
                // row white without rebinding.
                if (model.isIs_click()) {
                    holder.date.setVisibility(View.VISIBLE);
                    holder.menu.setVisibility(View.GONE);
                    model.setIs_click(false);
                } else if (!model.isIs_click()) {
                    Notif_ActionManager   manager = new Notif_ActionManager(context);
                    manager.action(model);
                    if (model.getSeen() == 0) {
                        model.setSeen(1);
                        save_to_db(model);
                        holder.raw.setBackgroundColor(Color.WHITE);
                    }
                }
            });

            // Each long press opens the menu, sets is_click and returns true to consume the event.
            // POST_CAT and PRD_CAT rows also show delete and hide share, while other types keep
            // whatever visibility those two buttons already had.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (model.getType().equals("POST_CAT")) {


                        Flubber.with()
                                .animation(Flubber.AnimationPreset.SLIDE_LEFT)
                                .repeatCount(0)
                                .duration(800)
                                .createFor(holder.menu)
                                .start();


                        holder.date.setVisibility(View.GONE);
                        holder.menu.setVisibility(View.VISIBLE);

                        holder.delete.setVisibility(View.VISIBLE);
                        holder.share.setVisibility(View.GONE);
                        model.setIs_click(true);
                    }
                    if (model.getType().equals("PRD_CAT")) {

                        Flubber.with()
                                .animation(Flubber.AnimationPreset.SLIDE_LEFT)
                                .repeatCount(0)
                                .duration(800)
                                .createFor(holder.menu)
                                .start();

                        holder.date.setVisibility(View.GONE);
                        holder.menu.setVisibility(View.VISIBLE);

                        holder.delete.setVisibility(View.VISIBLE);
                        holder.share.setVisibility(View.GONE);
                        model.setIs_click(true);
                    } else {


                        Flubber.with()
                                .animation(Flubber.AnimationPreset.SLIDE_LEFT)
                                .repeatCount(0)
                                .duration(800)
                                .createFor(holder.menu)
                                .start();


                        holder.date.setVisibility(View.GONE);
                        holder.menu.setVisibility(View.VISIBLE);

                        model.setIs_click(true);
                    }


                    // The share and delete listeners are set only here, capturing the model bound
                    // when the long press happened. Setting them again on a later long press
                    // replaces the earlier ones.
                    holder.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.menu.setVisibility(View.GONE);
                            holder.date.setVisibility(View.VISIBLE);
                            model.setIs_click(false);
                            String title = "";
                            // Only PRD, HTML, LINK and POST produce a share. PRD and POST send the
                            // title plus a site URL built from meta_data, HTML sends the content,
                            // and LINK sends meta_data itself. Any other type just closes the
                            // menu.
                            switch (model.getType()) {
                                case "PRD":
                                    title = model.getTitle() + "\n" + LinkMaker.getPostSiteUrl(context, model.getMeta_data());
                                    share("", title);
                                    break;
                                case "HTML":
                                    title = model.getTitle() + "\n" + model.getContent();
                                    share("", title);
                                    break;
                                case "LINK":
                                    title = model.getTitle() + "\n" + model.getMeta_data();
                                    share("", title);
                                    break;

                                case "POST":

                                    title = model.getTitle() + "\n" + LinkMaker.getPostSiteUrl(context, model.getMeta_data());
                                    share("", title);
                                    break;

                            }
                        }
                    });

                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.menu.setVisibility(View.GONE);
                            holder.date.setVisibility(View.VISIBLE);
                            model.setIs_click(false);
                            // The message leaves the list before notifyDataSetChanged so that
                            // getItemCount matches the rows drawn. The database row is deleted by
                            // the message id.
                            mValues.remove(model);
                            delete_from_db(model.getId());
                            notifyDataSetChanged();


                        }
                    });

                    return true;
                }


            });
        }


    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Text direction, typeface and layout direction are applied once when the row view is created,
     * not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;

        final TextView date;
        final TextView title;
        final LinearLayout raw;
        final LinearLayout menu;
        final ImageView share;
        final ImageView delete;

        /**
         * Set on each bind and typed as Object, which is why onBindViewHolder checks it with
         * instanceof before casting.
         */
        Object mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.title);
            title.setTextDirection(dir.GetTextDirection());
            title.setTypeface(TF);
            date = view.findViewById(R.id.date);
            date.setTextDirection(dir.GetTextDirection());
            date.setTypeface(TF);

            raw = view.findViewById(R.id.lin_raw);
            raw.setLayoutDirection(dir.GetLayoutDirection());

            menu = view.findViewById(R.id.show_menu);
            share = view.findViewById(R.id.share);
            delete = view.findViewById(R.id.delete);
        }
    }




    /**
     * Opens a new database connection for each call and closes it after the update, so no
     * connection is held between taps. The passed message carries its new seen value.
     */
    private void save_to_db(ObjMessage msg) {
        DataBase DB = new DataBase(context);
        DB.open();
        DB.getMessage_Dao().Update(msg);
        DB.close();
    }

    /**
     * Follows the same open, act, close order as save_to_db, keyed only by the message id.
     */
    private void delete_from_db(int id_to_delete) {
        DataBase DB = new DataBase(context);
        DB.open();
        DB.getMessage_Dao().Delete(id_to_delete);
        DB.close();
    }
    /**
     * Returns true so that a view using the adapter itself as long-click listener treats the press
     * as handled. Rows use their own listener set in onBindViewHolder.
     */
    @Override
    public boolean onLongClick(View view) {


        return true;
    }


    /**
     * Sends plain text through a system chooser titled with the share string.
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the launched activity to be cleared when the task
     * is reset.
     */
    private void share(String title, String body)
    {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT,body  );
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
    }
}
