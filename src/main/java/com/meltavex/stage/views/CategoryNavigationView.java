/*
 * Lays out categories as rows of three image-and-text cells. When a cell is tapped, it shows that
 * category's members in a grid placed just under its row. onClick decides whether to open, switch
 * or close a category. showCategory loads the grid and registers a one-shot global layout
 * listener, whose onGlobalLayout animates the row below by the grid's height and positions the
 * grid. busy is 1 after a category opens and 0 after it closes, while selectedRow and selectedTag
 * track the open cell. Tapping a grid item opens the goods list for it.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.GoodlistFragmentActivity;
import com.meltavex.stage.commodity.adapter.SpecAdapter;
import com.meltavex.stage.commodity.model.JobGroup;
import com.meltavex.stage.my.model.CategoryOption;
import com.meltavex.stage.utils.Options;

import java.util.ArrayList;
import java.util.List;

public class CategoryNavigationView extends LinearLayout implements View.OnClickListener,
                         ViewTreeObserver.OnGlobalLayoutListener,AdapterView.OnItemClickListener{
    /**
     * Index of the open row, -1 before any tap. It is compared with rowCount - 1 to tell whether a
     * row exists below.
     */
    int selectedRow = -1 ; 
    /**
     * Category index of the open cell. It is reset to 0 on close, which is also the index of the
     * first category.
     */
    private int selectedTag = 0 ; 
    int rowCount ;
    private int columnWidth ;
    private int bottomLimit ;
    private List itemViews ;
    private List categories ;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader ;
    private SpecAdapter gridAdapter ;
    ComGridView gridView ;
    private Context context ; 
    private View selectedView ;
    private LinearLayout itemContainer ;
    /**
     * Set to 1 by showCategory and to 0 by a collapse or an expand animation. onClick uses it to
     * tell reopening a row from closing the open cell.
     */
    private int busy = 0 ;
    /**
     * Reused for every placement of the grid; onGlobalLayout sets its size and top margin.
     */
    FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(0, 0);  
    
    Animation slideAnimation, expandAnimation ;  
   
    /**
     * Leaves categories and the child views unset, so only the list-based constructor produces a
     * usable view.
     */
    public CategoryNavigationView(Context context){
        super(context);
    }
    
    public CategoryNavigationView(Context context,List categories,int width,int bottomLimit){
          super(context);
          this.context=context ;
          this.columnWidth = width ;
          this.bottomLimit = bottomLimit ;
          this.categories = categories ;
          imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance() ;  
          // The adapter starts empty; showCategory refills it with the tapped group's members.
          gridAdapter = new SpecAdapter(null,context);
          
          LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

          View view = inflater.inflate(R.layout.category_navigatebar, this);          
          itemContainer = (LinearLayout) view.findViewById(R.id.scn); 
          
          gridView = (ComGridView) view.findViewById(R.id.specification);
          
          gridView.setOnItemClickListener(this); 
                       
          // The row count must be known before fillRows, which creates one row view per three
          // categories.
          rowCount = this.getCount(); 
          
          fillRows((LinearLayout) view.findViewById(R.id.scn),inflater,context);
          
         
    }
    
    private void fillRows(LinearLayout parent,LayoutInflater inflater,Context context){ 
        itemViews = new ArrayList();
        // Each cell is a third of the column. For columnWidth 720, cells are 240 wide and 250
        // tall, and images are 120x120 with 60px side margins and a 40px top margin.
        int imgWidth = columnWidth/3 ; 
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgWidth/2,imgWidth/2) ; 
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(imgWidth,imgWidth+10) ;
        imgParams.setMargins(imgWidth/4,imgWidth/6,imgWidth/4, 0) ;
        
        for(int i=0 ; i<rowCount ; i++ ){
                View view = createItemView(imgWidth,inflater,i,imgParams,itemParams) ; 
                itemContainer.addView(view);
                // itemViews keeps rows in order, so index row + 1 is the row below row.
                itemViews.add(view);
        }  
    }
    
    private View createItemView(int imgWidth,
                                LayoutInflater inflater,
                                int i,
                                RelativeLayout.LayoutParams imgParams,
                                LinearLayout.LayoutParams itemParams){
        View view = inflater.inflate(R.layout.category_navigatebar_item, null);
         
        ImageView leftImg = (ImageView) view.findViewById(R.id.item_left_img);
        ImageView midImg = (ImageView) view.findViewById(R.id.item_middle_img);
        ImageView rightImg = (ImageView) view.findViewById(R.id.item_right_img); 
        
        TextView leftText = (TextView) view.findViewById(R.id.item_left_text);
        TextView midText = (TextView) view.findViewById(R.id.item_middle_text);
        TextView rightText = (TextView) view.findViewById(R.id.item_right_text);
        
        leftImg.setLayoutParams(imgParams);
        midImg.setLayoutParams(imgParams); 
        rightImg.setLayoutParams(imgParams);
        
        RelativeLayout leftCell = (RelativeLayout) view.findViewById(R.id.left_item)   ;
        RelativeLayout midCell = (RelativeLayout) view.findViewById(R.id.middle_item)   ;
        RelativeLayout rightCell = (RelativeLayout) view.findViewById(R.id.right_item)   ;
        
        leftCell.setLayoutParams(itemParams);
        midCell.setLayoutParams(itemParams);
        rightCell.setLayoutParams(itemParams);
        
       
        
        // Tags hold the category indices i*3, i*3+1 and i*3+2. The first get past the end of the
        // list throws and the exception is swallowed. With 7 categories, the last row's middle and
        // right cells therefore keep no text, tag or click listener.
        try{
                leftText.setText(((JobGroup) categories.get(i * 3)).displayName);
                imageLoader.displayImage(((JobGroup)categories.get(i * 3)).imgPath,leftImg,Options.getYOptions());
                leftCell.setTag(i * 3);
                leftCell.setOnClickListener(this);
                
                midText.setText(((JobGroup)categories.get(i * 3 + 1)).displayName);
                imageLoader.displayImage(((JobGroup)categories.get(i * 3 + 1)).imgPath,midImg,Options.getYOptions());
                midCell.setTag(i * 3 + 1);
                midCell.setOnClickListener(this);
                
                rightText.setText(((JobGroup)categories.get(i * 3 + 2)).displayName);
                imageLoader.displayImage(((JobGroup)categories.get(i * 3 + 2)).imgPath,rightImg,Options.getYOptions());
                rightCell.setTag(i * 3 + 2);
                rightCell.setOnClickListener(this);
                
        }catch(Exception e){}      
        return view ; 
    }

    /**
     * 点击监听 一级导航
     */
    @Override
    public void onClick(View v) {
           // The tag is the category index and the row is index / 3, so tag 4 opens row 1.
           int currentTag = Integer.parseInt(v.getTag().toString()) ;     
           int row = currentTag / 3 ; 
           
           gridView.setBackgroundResource(R.color.listview_background);   
           
           // This check guards the whole if/else below; selectedView is assigned after it in every
           // case.
           if( row != rowCount )
           if(selectedRow==row){
                 if(busy==0){           
                        v.setBackgroundResource(R.drawable.category_navigator_item);
                        showCategory(currentTag,row); 
                        selectedTag = currentTag ; 
                 }else if(selectedTag!=currentTag){
                        if(selectedView!=null){
                                selectedView.setBackgroundResource(R.drawable.category_navigator_item_disabled);
                        }                      
                        v.setBackgroundResource(R.drawable.category_navigator_item);
                        showCategory(currentTag,row); 
                        selectedTag = currentTag ; 
                 }else{ 
                         selectedTag = 0 ;
                         v.setBackgroundResource(R.drawable.category_navigator_item_disabled);
                         // Closing calls limitItems, refreshes the grid and animates the row below
                         // with height 0. The last row has no row below, so the grid's adapter is
                         // simply removed.
                         if(selectedRow != rowCount-1){ 
                                 gridAdapter.limitItems();                                 
                                 gridAdapter.notifyDataSetChanged();
                                 startExpandAnimation((View) itemViews.get(row + 1),0);
                         }else{
                                 gridView.setAdapter(null);
                         }
                         busy = 0 ; 
                 }
           
            }else{                 
                 selectedTag = currentTag ; 
                 // Moving to another row first animates the row under the previously open one with
                 // height 0, if that row exists, then opens the tapped cell.
                 if( selectedRow != rowCount - 1 && selectedRow != -1 ){      
                      startExpandAnimation((View) itemViews.get(selectedRow+1),0);
                 } 
                 
                 busy = 0 ; 
                 selectedRow = row ; 
                 v.setBackgroundResource(R.drawable.category_navigator_item);	
                 
                 if(selectedView!=null){
                         selectedView.setBackgroundResource(R.drawable.category_navigator_item_disabled);
                 }
                  
                 showCategory(currentTag,row);
             
            }
           // Remembered so the next tap can return its background to the disabled look.
           selectedView = v;
    }
   
    
    /**
     * 视图重绘监听 
     */
    @Override
    public void onGlobalLayout() {
         // 开始滑动动画
             if( selectedRow != rowCount - 1 ){
                 // Runs after the grid has been laid out with its new members, so the grid's real
                 // height is known, and the row below is animated by that height.
                 this.startSlideAnimation((View) itemViews.get(selectedRow + 1), gridView.getHeight());
             }
             gridParams.height = gridView.getHeight() ;  
             gridParams.width = gridView.getWidth() ;  
             // The grid's top margin is the height of all rows up to and including the open one.
             // For example, rows 250px tall with selectedRow 1 give 500.
             gridParams.setMargins(0, ((View) itemViews.get(0)).getHeight() * (selectedRow+1), 0, 0); 
             gridView.setLayoutParams(gridParams);  
           // The listener is removed at once, so it fires once per showCategory, which registers
           // it again.
           gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
    }
   
    /**
     * 加载adapereView
     */
    private void showCategory(int currentTag,int row){
        this.busy = 1 ; 
        // busy is set before loading. The listener is registered after setAdapter so it catches
        // the layout pass that follows.
        gridAdapter.setItems(((JobGroup) categories.get(currentTag)).members);
        gridView.setAdapter(gridAdapter);         
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(this);                       
    }
    
    /**
     * 开始滑动动画
     */
    private void startSlideAnimation( View view, int height ){  
       // One slide animation object is reused by resetting it with the new view and height, and
       // the listener is attached again each time.
       if( slideAnimation == null ){
              slideAnimation = new MarginAnimation(view,height);
        }else{
              ((MarginAnimation)slideAnimation).reset(view,height);
        }
        slideAnimation.setAnimationListener(new CategoryAnimationListener(this));   
        slideAnimation.setDuration(400);                  
        // fillAfter keeps the final animated state on screen after the 400 ms run.
        slideAnimation.setFillAfter(true);      
        view.startAnimation(slideAnimation);
    } 
    
    /**
     *  展开主view
     */
    private void startExpandAnimation(View view,int height){
        // 边距自动调整
    	int[] location = new int[2] ;
    	LinearLayout parent = (LinearLayout) view ;  
    	parent.getLocationInWindow(location);      	
        // When the row's top in the window is at or below bottomLimit, its top margin is reset.
        // For example, y 1300 with bottomLimit 1200 gives offset 120 and a margin of 380.
        if( location[1] >= this.bottomLimit ){
        	  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.columnWidth, parent.getHeight()) ;
        	  int offset = location[1] - this.bottomLimit + 20 ;
        	  lp.setMargins(0, 500-offset,0, 0);        	  
        	  parent.setLayoutParams(lp); 
        }       
        // A new expand animation is built on every call, and busy is cleared, marking the category
        // closed.
        this.expandAnimation = new MarginAnimation(view,height);	
        expandAnimation.setDuration(300);                 
        expandAnimation.setFillAfter(true);           
        parent.startAnimation(expandAnimation);   
        this.busy  = 0 ;   
    }
    
    
    /**
     * 获取一级行数 
     */
    private int getCount(){
         // Rows round up. For example, 7 categories give 2 full rows plus one partial row, so 3,
         // and an empty list gives 0.
         int rows = categories.size()  / 3 ;
         int remainder = categories.size()  % 3 ; 
         if( remainder > 0 ) {
        	 rows += 1 ;
         }         
         return rows;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CategoryOption option =   (CategoryOption) this.gridAdapter.getItem(position);
        Intent it = new Intent(context, GoodlistFragmentActivity.class);
        // Items of type "category" pass their cname with type 0. Any other type passes the brand
        // name with type 1.
        if (option.type.equals("category")) {
            it.putExtra("cname", option.cname);
            it.putExtra("type", 0);
        } else {
            it.putExtra("cname",option.brandName);
            it.putExtra("type", 1);
        }
        context.startActivity(it);
    }
    
}
