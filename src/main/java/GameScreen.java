/*
 * Runs the dress-up game's screen flow as a state machine driven by repeated paint calls, with
 * screenState choosing what each frame draws. Each paint first applies one pending key flag
 * through handleInput, then draws the current state: a black curtain closing, the welcome text
 * typed one character at a time, the mode menu, a loading animation while a worker thread builds
 * the figures, and the game scene with its cursor and popup menus. Outfit frames are saved to or
 * restored from a ScoreStore, with overwrite and save prompts. Main and pause menus, help and
 * about pages are drawn on request from outside through public methods.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class GameScreen {
    public int[]        kinds       = new int[13];
    public int          kindEmpty   = 0;
    public int          kindOne     = 1;
    public int          kindTwo     = 2;
    public int          kindThree   = 3;
    public int          kindFour    = 4;
    public int          kindFive    = 5;
    public int          kindSix     = 6;
    public int          kindSeven   = 7;
    public int          kindEight   = 8;
    public int          kindNine    = 9;
    public int		    kindTen     = 10;
    public int		    kindEleven  = 11;
    public int		    kindTwelve  = 12;
    //6行12列
    public int[][]	    cellGrid    = new int[6][12];
    public int		    styleZero   = 0;
    public int		    styleOne    = 1;
    public int		    styleTwo    = 2;
    public int		    styleThree  = 3;
    public int		    styleFour   = 4;
    //6行12列
    public int[][]	    cellColors  = new int[6][12];
    public int 	    clothZero   = 0;
    public int		    clothOne    = 1;
    public int		    clothTwo    = 2;
    public int		    clothThree  = 3;
    public int		    clothFour   = 4;
    /**
     * Only paint state 0 reads this: while it is 0 the closed curtain leads to the welcome text,
     * and once state 4 sets it to 1 the curtain leads to loading.
     */
    public int        stage;//状态0标题1游戏页
    //按键状态,传给光标绘制
    private int       phase;
    /**
     * Values 0-5 pick an outfit part to advance, 6 saves and 7 loads; the value also indexes
     * cursorPos in drawCursor, so it must stay within 0-7.
     */
    private int       selectedPart;//当前选中
    private int       lastPart; //最后选中
    //覆盖菜单选择(默认为1)
    private int       overwriteChoice = 1;
    //保存菜单选择(默认为1)
    private int       saveChoice = 1;
    //模式菜单选择(默认为1)
    private int       modeChoice = 1;
    //双人模式时手的位置
    private int       sideIndex=0;

    public int textPos;
    public int rowGap = 0x10;
    public int bottomLimit = 0xc2;
    public int textX = 0xa;
    public int textY = 0x10;

    public boolean    gameActive;
    //是否正在编辑
    private boolean   editing;
    private int       mainMenuIndex   = 0;//主菜单项
    private int       optionMenuIndex = 0;//选项菜单项
    private int		    mainItemCount   = 4;//主菜单项数
    private int		    optionItemCount = 4;//选项菜单项数
    //0主菜单,其它为选项菜单
    public int        menuKind;
    //按左
    public boolean    leftPressed;
    //按右
    public boolean    rightPressed;
    //按上
    public boolean    upPressed;
    //按下
    public boolean    downPressed;
    //按动作
    public boolean    actionPressed;
    //菜单切换
    public boolean    menuToggled;
    public boolean    resetRequested;
    //玩家名字
    public static String playerName;
    //游戏模式
    public static int     gameMode;//0单男,1单女,2与3双人
    
    private String msgString;
    /**
     * Shared by the loading dots (state 2), the message timer (state 7) and typeMessage; the
     * loading thread and state 7 reset it to 0 before handing over.
     */
    private int frameCounter=0;  
    
    /**
     * Both curtain values move 4 pixels per frame, so a full close from 0 to 104 takes 26 frames.
     */
    public int curtainHeight=0;  //窗帘高度0-104
    public int curtainY=208; //窗帘y 104-208
     public int infoY=20;
    //屏幕状态(默认为0)
    public int screenState  = 0;
    //随机数对象
    private Random random   = new Random();
    //角色一
    private PersonAvatar    charOne;
    //角色二
    private PersonAvatar    charTwo;
    //渲染器
    private GameBackdrop renderer   = new GameBackdrop();
    //记录管理器
    private ScoreStore  saveManager     = new ScoreStore();
    //构架函数(初始化)
    public GameScreen() {
        super();
        // Starting in state 0 makes the first paint begin closing the curtain.
        this.screenState = 0;
    }
    /**
     * Draws black bars from the top and bottom, so one call moves the curtain one step; action 0
     * closes it and any other value opens it. It returns true only on the call after the limit is
     * reached (height 104 when closing, 0 when opening), and that call draws nothing.
     */
    private boolean slideCurtain(int action,Graphics g){
    //高范围0-104
    g.setColor(0x0);
    boolean end=false;
    if(action==0){
    if(curtainHeight<104){
        curtainHeight+=4;
        g.fillRect(0,0,176,curtainHeight);
        if(curtainY>104)curtainY-=4;
        g.fillRect(0,curtainY,176,104);
    }else{end=true;}
    }else{
    if(curtainHeight>0){
        curtainHeight-=4;
        g.fillRect(0,0,176,curtainHeight);
        if(curtainY<208)curtainY+=4;
        g.fillRect(0,curtainY,176,104);
    }else{end=true;}
    }
    return end;
    }
    //复位外观
    public void resetAppearance(int action,boolean load){
        renderer.loadCommonImages(load);
        // nextInt()%4 lies in -3..3, so the absolute value picks backscreen 0-3; for example -2
        // gives 2.
        renderer.loadBackscreen(Math.abs(random.nextInt()%4),load);
    }
    //释放角色
    public void releaseCharacters(){
        // Releases only the figures the current mode created, so it must run while gameMode still
        // matches the mode startNewGame used; in modes 2 and 3 both figures are dropped before the
        // images are reloaded without loading and gc runs.
        if(GameScreen.gameMode==0){
            charOne.releaseImages();
            charOne=null;
        }else if(GameScreen.gameMode==1){
            charTwo.releaseImages();
            charTwo=null;
        }else{
            charOne.releaseImages();
            charOne=null;
            charTwo.releaseImages();
            charTwo=null;
        }
        resetAppearance(0,false);
        System.gc();
    }
    //重开游戏
    private void startNewGame() {
        // Runs on the worker thread that paint state 1 starts, so the figures are created off the
        // paint call. Modes 0 and 1 create a single figure, and the two-player modes always create
        // figure types 2 and 3.
        this.phase        = 0;
        this.selectedPart = 0;
        this.sideIndex=0;
        this.gameActive   = true;
        this.editing      = false;
        if(gameMode==0)
            charOne=new PersonAvatar(gameMode);
        else if(gameMode==1)
            charTwo=new PersonAvatar(gameMode);
        else{
            charOne=new PersonAvatar(2);
            charTwo=new PersonAvatar(3);
        }
        resetAppearance(gameMode,true);
    }
    //绘制
    public void paint(Graphics g) {
        // Input is applied first so that a key's effect shows in the same frame.
        handleInput(g);

        switch(screenState){
        case 0:
            // After the curtain is fully closed, the first run goes to the welcome text and later
            // runs go to loading.
            if(slideCurtain(0,g)){
                    if(stage==0){
                                        screenState=4;
                                        renderer.drawBackground(g);
                    } else
                    screenState = 1;
                }
            break;
        case 1: //loading
                    g.setColor(0x808080);
                    g.fillRect(0,0,176,208);
                    renderer.drawTitleDialog("   读取数据   ",g);
                    // Switching to state 2 before starting the thread keeps later paints from
                    // starting a second loader.
                    screenState=2;
               final Thread t=new Thread(new Runnable(){
                        public void run(){
                                    startNewGame();
                                    frameCounter=0;
                                    screenState=3;
                        }
                        });
                t.start();

            break;
        case 2:
            // Every 3 frames the dots grow, and at frame 12 the counter restarts, so the dot
            // animation repeats every 12 frames.
            frameCounter++;
            if(frameCounter==3)renderer.drawTitleDialog("   读取数据   ",g);
            if(frameCounter==6)renderer.drawTitleDialog("  .读取数据.  ",g);
            if(frameCounter==9)renderer.drawTitleDialog(" ..读取数据.. ",g);
            if(frameCounter==12){renderer.drawTitleDialog("...读取数据...",g);frameCounter=0;}
            break;
        case 3: //游戏页
                    drawGameScene(g);
                    // The cursor appears only once the curtain has fully opened.
                    if(slideCurtain(1,g))drawCursor(g);
                    break;
        case 4: 
        //逐字显示欢迎词
                if(typeMessage(g)){
                    stage=1;
                    curtainHeight=0;
                    curtainY=208;
                    screenState=8;
                }
            break;
        case 5:
                drawOverwriteMenu(g);
            break;
        case 6: 
                                drawSaveMenu(g);
            break;
        case 7:
                    frameCounter++;
                    renderer.drawTitleDialog(msgString,g);
                    // The message stays up for 21 frames, then play resumes.
                    if(frameCounter>20){frameCounter=0;screenState=3;}
            break;
        case 8:
                drawModeMenu(g);
            break;
        }
    }
    //清除关键项目
    public void clearKeys(){
        this.leftPressed   = false;
        this.rightPressed  = false;
        this.upPressed     = false;
        this.downPressed   = false;
        this.actionPressed = false;
    }
    //处理输入
    private void handleInput(Graphics g){
        // At most one key flag is handled per paint, in the order action, left, right, up, down,
        // menu; each flag is cleared only when handled, so later ones wait for later frames.
        if( actionPressed ){                
        if( screenState == 3 ){
            //编辑中
            phase=1;
            // Parts 0-5 advance the frame of the figure being edited: charOne in modes 0 and 2,
            // charTwo in modes 1 and 3.
            if(selectedPart<6){
            editing=true;
            if(gameMode==0||gameMode==2)
            charOne.advanceFrame(selectedPart);
            else
            charTwo.advanceFrame(selectedPart);            	
            }else if( selectedPart == 6 ) {//save
            saveRecord();
            } else if( selectedPart == 7 ) {//load
                loadRecord();
            }
        } else if( screenState == 5 ){
               
                // Choice 1 overwrites with the current edit, then clears the frames and ends
                // editing.
                if(getOverwriteResult()==0){

                     if(gameMode==0){
                        saveManager.saveSlot(charOne.snapshotFrames(0),true); 
                    charOne.resetFrames();}//0
                    else  if(gameMode==1){
                        saveManager.saveSlot(charTwo.snapshotFrames(1),true);
                    charTwo.resetFrames();}//1
                    else{
                   saveManager.savePair( charOne.snapshotFrames(2),charTwo.snapshotFrames(3),true );
                    charOne.resetFrames();
                    charTwo.resetFrames();
                    }
                    editing=false; 
                    screenState=3;
                    
                }
                else if(getOverwriteResult()==1)screenState=3;//取消
                else {saveManager.reset(); //重置
                screenState=3;

                 if(gameMode==0){//0
                charOne.resetFrames();
                    }else if(gameMode==1){//1
                        charTwo.resetFrames();
                    }else{//2
                        charOne.resetFrames();
                        charTwo.resetFrames();
                    }   
                    editing=false;
                    saveManager.cursor=0;
            }
        } else if(screenState==6){
             screenState=3;
             // Choosing "save" retries saveRecord; choosing not to save drops the edit and goes
             // straight on to the load that prompted this menu.
             if(getSaveResult()==3)//记录
               saveRecord();
             else {
               editing=false;
               loadRecord();
             }
        } else if(screenState==8){
                confirmMode();
            } 
            actionPressed = false;
        } else if( leftPressed ){
           // Left and right only act in two-player mode, swapping the edited figure and the hand
           // position.
           if(gameMode==2){//双人变左
           gameMode=3;sideIndex=0;
           }
            leftPressed = false;
        }else if( rightPressed ){
            if(gameMode==3){//双人变右
           gameMode=2;sideIndex=1;
           }
            rightPressed = false;
        } else if( upPressed ){
        if( screenState == 3 ) {//在游戏中
            lastPart = this.selectedPart;
            //清除当前帧
            if(lastPart==7&&!editing){
                 if(gameMode==0){//0
                charOne.resetFrames();
                    }else if(gameMode==1){//1
                        charTwo.resetFrames();
                    }else{//2
                        charOne.resetFrames();
                        charTwo.resetFrames();
                    }   
            editing=false;
            }
            // Moving up from part 0 wraps to 7.
            if( selectedPart > 0 ) this.selectedPart -= 1;
            else this.selectedPart = 7;
        }
        if( screenState == 5 ) {
            overwriteUp();
            }
        if( screenState==6 )
            saveUp();
        if( screenState==8 )
            modeUp();
            upPressed = false;
        } else if( downPressed ){
        if( screenState == 3 ) {
            //在游戏中
            lastPart = this.selectedPart;
            //清除当前帧
            if(lastPart==7&&!editing){
                if(gameMode==0){//0
                charOne.resetFrames();
                    }else if(gameMode==1){//1
                        charTwo.resetFrames();
                    }else{//2
                        charOne.resetFrames();
                        charTwo.resetFrames();
                    }   
            editing=false;
            }
            // Moving down from part 7 wraps to 0.
            if( selectedPart < 7 ) this.selectedPart += 1;
            else selectedPart = 0;
        }
        if( screenState == 5 )
            overwriteDown();
        if( screenState==6 )
            saveDown();
        if( screenState==8 )
            modeDown();
                downPressed = false;
        } else if( menuToggled ) {
        // From the game, the menu key opens the save prompt; from any other state it returns to
        // the game.
        if( screenState == 3 ) //游戏中
                screenState= 6;
            else screenState = 3;
            menuToggled = false;
        } else {
                // With no key pending, the cursor goes back to its idle look.
                this.phase = 0;
        }
    }
    //保存记录
    private void saveRecord(){
        // A full store for this mode leads to the overwrite menu; otherwise the record is added
        // (false means no overwrite), the frames are cleared and a confirmation is shown.
        if(editing) { //编辑中
        if( saveManager.isFull(gameMode) )
            screenState=5;
            else {
                //保存附加记录
                if(gameMode==0){//0
                saveManager.saveSlot( charOne.snapshotFrames(0),false );
                charOne.resetFrames(); }
                else if(gameMode==1){//1
                saveManager.saveSlot( charTwo.snapshotFrames(1),false );
                charTwo.resetFrames(); }
                else{//2
                saveManager.savePair( charOne.snapshotFrames(2),charTwo.snapshotFrames(3),false );
                    charOne.resetFrames();
                    charTwo.resetFrames();
                }
                editing=false; //未编辑
                screenState=7; //显示提示
                msgString="记录完成！";
            }
        }
        else {screenState=7;msgString="还没编辑呢！";}
    }
    //读取记录
    private void loadRecord(){
        // An edit in progress goes to the save prompt first; its "don't save" choice then calls
        // this again with editing false.
        if( editing )
            screenState=6;
            else{
            // hasMatch is asked separately for each outcome: 0 shows a message, 1 restores, and
            // any other value does nothing.
            if( saveManager.hasMatch(gameMode)==0 ) {
                screenState=7;//没有记录存在！
                msgString="没有记录存在！";
            }
            if( saveManager.hasMatch(gameMode)==1 ) {
                if(gameMode==0)//0
                charOne.restoreFrames( saveManager.nextGroup(0) );
                else if(gameMode==1)//1
                charTwo.restoreFrames( saveManager.nextGroup(1) ); 
                else{//2
                // Two-player loads take one filled group for each figure type.
                charOne.restoreFrames( saveManager.nextFilledGroup(2) );
                charTwo.restoreFrames( saveManager.nextFilledGroup(3) ); }
            }
        }
    }
    //绘制游戏场景
    private void drawGameScene(Graphics g){
        // Hand positions for sideIndex 0 and 1, both 27 pixels down.
        int handPos[][]={{100,0x1b},{124,0x1b}};
        //绘制游戏背景
        renderer.drawScreen(0,0,g);
        //绘制背景图
        renderer.drawBackscreen(0x2c,0x1a, g);

        if(gameMode<2){
            if(gameMode==0){//0
            charOne.drawHuman(g);
            charOne.drawLayers(g);
            }
            else{//1
            charTwo.drawHuman(g);
            charTwo.drawLayers(g);
            }
        }
        else{//2
        renderer.drawHand(handPos[sideIndex][0], handPos[sideIndex][1], g);//手
        charOne.drawHuman(g);
        charOne.drawLayers(g);
        charTwo.drawHuman(g);
        charTwo.drawLayers(g);
        }

        //绘制玩家名字
            g.setColor(0xff0000);
            g.setFont(MainCanvas.defaultFont);
            // Centred by halving the spare width: a 48-pixel name gives x = (176-48)>>1 = 64;
            // anchor 20 is Graphics.TOP|LEFT.
            g.drawString(playerName, (176-MainCanvas.defaultFont.stringWidth(playerName))>>1, 0x4, 20);
    }
    //绘制游标
    private void drawCursor(Graphics g){
        // Cursor spots for parts 0-7, all at x 16 with y stepping by 22 from 30 to 184.
        int cursorPos[][]={{16,0x1e},{16,0x34},{16,0x4a},{16,0x60},{16,0x76},{16,0x8c},{16,0xa2},{16,0xb8}};//标签坐标对应
        renderer.drawMouse(phase,cursorPos[selectedPart][0],cursorPos[selectedPart][1],g);
    }
    //绘制覆盖菜单
    private void drawOverwriteMenu(Graphics g) {
        //0-3共4项
        String menuText[]={"记录已满，是否覆盖？","我要覆盖记录","不要覆盖记录","删除所有记录"};
        //获取弹出菜单的大小
        int charWidth  = MainCanvas.charWidth;
        int rowHeight  = MainCanvas.fontHeight+1;
        int xPos       = (176 - charWidth*6)>>1;
        // Centres the rows vertically: with a 15-pixel font, rowHeight is 16 and yPos is
        // (208-64)>>1 = 72.
        int yPos       = (208 - rowHeight*menuText.length)>>1;
        //绘制弹出菜单外框
        renderer.drawDialogBox(0,yPos,176,rowHeight*4,4,g);
        // The icon sits on row overwriteChoice, 20 pixels left of a width of six characters.
        renderer.drawIcon(xPos-20, yPos+(overwriteChoice*rowHeight), g);
        g.setFont(MainCanvas.defaultFont);
        for( int i=0; i<menuText.length; i++ ) {
            if( i==0 )
                g.setColor(0x00ff00);
            else
                g.setColor(0xff0000);
            g.drawString(menuText[i],(176 - MainCanvas.defaultFont.stringWidth(menuText[i]))>>1,yPos,20);
            yPos += rowHeight;
        }
        renderer.drawArrow(0,0,199,g);
    }
    //取得覆盖结果
    public int getOverwriteResult() {
        // Maps choice 1-3 to result 0 overwrite, 1 cancel, 2 delete all; handleInput branches on
        // these codes.
        if( overwriteChoice==1 )
            return 0;//覆盖记录
        else if( overwriteChoice==2 )
            return 1;//不要覆盖记录
        else
            return 2;//删除所有记录
    }
    //覆盖菜单向上
    private void overwriteUp() {
        if( overwriteChoice>1 )
            overwriteChoice--;
    }
    //覆盖菜单向下
    private void overwriteDown(){
        if( overwriteChoice<3 )
            overwriteChoice++;
    }
    //绘制保存菜单
    private void drawSaveMenu(Graphics g) {
        String menuText[]={"是否保存当前编辑？","我要保存","不要保存"};//3项
        //获取弹出菜单的大小
        int charWidth  = MainCanvas.charWidth;
        int rowHeight  = MainCanvas.fontHeight+1;
        int xPos       = (176 - charWidth*4)>>1;
        int yPos       = (208 - rowHeight*menuText.length)>>1;
        //绘制弹出菜单外框
        renderer.drawDialogBox(0,yPos,176,rowHeight*3,3,g);
        renderer.drawIcon(xPos-20, yPos+(saveChoice*rowHeight), g);    
        g.setFont(MainCanvas.defaultFont);
        for( int i=0; i<menuText.length; i++ ) {
            if( i==0 )
                g.setColor( 0x00ff00);
            else
                g.setColor( 0xff0000);
            g.drawString(menuText[i],(176 - MainCanvas.defaultFont.stringWidth(menuText[i]))>>1,yPos,20);
            yPos += rowHeight;
        }
        renderer.drawArrow(0,0,199,g);
    }
    //取得保存结果
    public int getSaveResult() {
        // Result 3 means save and 4 means don't save; saveChoice is kept in 1-2 by saveUp and
        // saveDown.
        if( saveChoice==1 )
            return 3;//保存记录
        else
            return 4;//不保存记录
    }
    //保存向上移动菜单
    private void saveUp() {
        if( saveChoice>1 )
            saveChoice--;
    }
    //保存向下移
    private void saveDown(){
        if( saveChoice<2 )
            saveChoice++;
    }
    //绘制模式菜单
    private void drawModeMenu(Graphics g) {
        String menuText[]={"请选择游戏方式","单男模式","单女模式","双人模式"};
        //获取弹出菜单的大小
        int charWidth  = MainCanvas.charWidth;
        int rowHeight  = MainCanvas.fontHeight+1;
        int xPos       = (176 - charWidth*4)>>1;
 		int yPos       = (208-rowHeight*menuText.length)>>1;
        // Drawn as a full screen rather than over the game, so the screen is cleared to grey
        // first.
        g.setColor(0x808080);
        g.fillRect(0,0,176,208);
        renderer.drawDialogBox(0,yPos,176,rowHeight*4,4,g);
        renderer.drawIcon(xPos-20, yPos+(modeChoice*rowHeight), g);
        g.setFont(MainCanvas.defaultFont);
        for( int i=0; i<menuText.length; i++ ) { if( i==0 ) g.setColor(0x00ff00);
            else g.setColor(0xff0000);
            g.drawString(menuText[i],(176 - MainCanvas.defaultFont.stringWidth(menuText[i]))>>1,yPos,20);
            yPos += rowHeight;
        }
        renderer.drawArrow(0,0,199,g);
    }
    //确定游戏模式
    public void confirmMode() {
        // Choice 3 starts two-player play in mode 3, so the first edits go to charTwo with the
        // hand at sideIndex 0.
        if( modeChoice==1 )
            gameMode=0;
        else if( modeChoice==2 )
            gameMode=1;
        else
            gameMode=3;
        screenState=0;
    }
    //模式向上
    private void modeUp() {
        if( modeChoice>1 )
            modeChoice--;
    }
    //模式向下
    private void modeDown(){
        if( modeChoice<3 )
            modeChoice++;
    }
    //逐字显示欢迎词,显示完返回true
    private boolean typeMessage(Graphics g){
        String text="情人节快到了，赶紧打扮漂亮点去见女朋友吧，什么？还没有女朋友？没有就用心装扮好自己去泡美眉去。";
        int msgL=text.length();
        char array[] = text.toCharArray();
        // Once every character has been drawn, the position resets for the next use and true is
        // returned.
        if(textPos==msgL){textPos=0;textX=0xa;textY=0x10; return true;}
        frameCounter++;
        // One character appears every 6 calls, at the current pen position.
        if(frameCounter>5){
            frameCounter = 0;
            g.setColor(0xffffff);
            g.setFont(MainCanvas.defaultFont);
            g.drawString(""+array[textPos],textX,textY,20);
            textX+=MainCanvas.charWidth;
            textPos++;
            // Past x 160 the pen returns to x 10 and moves down one row.
            if (textX>160){textX=0xa;textY+=MainCanvas.fontHeight+1;} //换行
         }
        renderer.drawArrow(0,0,199,g);
        return false;
    }
    //绘画菜单
     public void drawMainMenu(Graphics g) {
        String menuText[]={"开始游戏","游戏帮助","关于我们","退出游戏"};
        int rowHeight  = MainCanvas.fontHeight+1;
        int titleWidth = MainCanvas.defaultFont.stringWidth(menuText[0]);
        // The layout is centred on the width of the first item; the frame adds 20 pixels on each
        // side for the icons.
        int xPos       = (176-titleWidth)/2;
        int yPos       = (208-rowHeight*menuText.length)/2;
        //绘画菜单外框
        renderer.drawFrame(xPos-20,yPos,titleWidth+40,MainCanvas.fontHeight*4,g);
        renderer.drawIcon(xPos-20, yPos+(mainMenuIndex*rowHeight), g);
        // Icons mark the selected row on both sides.
        renderer.drawIcon(xPos+titleWidth+4,yPos+(mainMenuIndex*rowHeight), g);
        g.setFont(MainCanvas.defaultFont);
        for( int i=0; i<menuText.length; i++ ) { 
            if( mainMenuIndex==i ) 
                g.setColor(0x00ff00);
            else 
            g.setColor(0xff0000);
            g.drawString(menuText[i],(176-MainCanvas.defaultFont.stringWidth(menuText[i]))/2,yPos,20);
            yPos += rowHeight;
        }
        renderer.drawArrow(0,0,199,g);
    }
     public void drawPauseMenu(Graphics g) {//绘画暂停菜单
        String menuText[]={"继续游戏","回主菜单","游戏帮助","退出游戏"};
        int rowHeight  = MainCanvas.fontHeight+1;
        int titleWidth = MainCanvas.defaultFont.stringWidth(menuText[0]);
        int xPos       = (176-titleWidth)/2;
        int yPos       = (208-rowHeight*menuText.length)/2;
       //绘画菜单外框
        renderer.drawFrame(xPos-20,yPos,titleWidth+40,MainCanvas.fontHeight*4,g);
        renderer.drawIcon(xPos-20, yPos+(optionMenuIndex*rowHeight), g);
        renderer.drawIcon(xPos+titleWidth+4,yPos+(optionMenuIndex*rowHeight), g);
        g.setFont(MainCanvas.defaultFont);
        for( int i=0; i<menuText.length; i++ ) { 
            if( optionMenuIndex==i ) 
                g.setColor(0x00ff00);
            else 
                g.setColor(0xff0000);
            g.drawString(menuText[i],(176-MainCanvas.defaultFont.stringWidth(menuText[i]))/2,yPos,20);
            yPos += rowHeight;
        }
        renderer.drawArrow(0,0,199,g);
        // Unlike the main menu, the pause menu also draws a second arrow at the lower right.
        renderer.drawArrow(1,167,199,g);
    }
    //上一菜单项
    public void mainMenuUp() {
        // The index is clamped at 0 and does not wrap.
        if(menuKind==0){
        if(mainMenuIndex>0) 
            mainMenuIndex--;
        }else{
        if(optionMenuIndex>0) 
            optionMenuIndex--;    
        }
    }
    //下一菜单项
    public void mainMenuDown() {
        if(menuKind==0){
            // The index is clamped at the last item and does not wrap.
            if(mainMenuIndex<mainItemCount-1)
                mainMenuIndex++;
        }
        else{
            if(optionMenuIndex<optionItemCount-1)
                optionMenuIndex++;
        }
    }
    //获取所选菜单项的动作
    public int getMainMenuAction() {
        // The main menu maps to codes 0, 2, 3, 4 and the pause menu to 5, 9, 2, 4, so help and
        // exit return the same code from either menu.
        if(menuKind==0){
            if(mainMenuIndex==0){//开始游戏
                return 0;
            } else if(mainMenuIndex==1){//游戏帮助
                return 2;
            }else if(mainMenuIndex==2){//关于我们
                return 3;
            } else {//退出游戏
                return 4;
            }
        }else {
            if(optionMenuIndex==0){//继续游戏
                return 5;
            } else if(optionMenuIndex==1){//回主菜单
                return 9;
            }else if(optionMenuIndex==2){//游戏帮助
                return 2;
            } else {//退出游戏
                return 4;
            }
        }
    }
    //绘制帮助页(0)或关于页
    public void drawHelp(int help,Graphics g) {
        String helpMsg[]={
            "游戏帮助",
            "游戏介绍：",
            "通过游戏中提供的不同",
            "种类的服装，组合出你",
            "最喜欢的造型。",
            "操作方式：",
            "左，右，四，六键：在",
            "双人模式时切换人体。",
            "上，下，二，八键：上",
            "下移动菜单或手指。确",
            "定键，5键：选择菜单。"
        };
        String aboutMsg[]={
            "关于我们",
            "发行商:",
            "示例发行工作室",
            "第一分部",
            "客服电话:",
            "000－00000000",
            "客服信箱:",
            "service@publisher.example",
            "公司网址:",
            "www.publisher.example",
            "开发商:",
            "示例开发工作",
            "室",
            "公司网址:",
            "www.developer.example",
            "开发人员:",
            "游戏策划:张三",
            "程序设计:李四",
            "游戏美工:王五"};

        // Lines start at infoY and step down by fontHeight+1, so changing infoY moves the whole
        // page inside the clip.
        int y=infoY;
            int len;
            String msg[];
            if(help==0){len=helpMsg.length;msg=helpMsg;}
            else {len=aboutMsg.length;msg=aboutMsg;}
        
            renderer.drawBackground(g);
            // The clip keeps lines within the 160x164 panel at (8,20).
            g.setClip(8,20,160,164);
            g.setColor(0xffffff);
            g.setFont(MainCanvas.defaultFont);
            for(int i=0;i<len;i++){
            // Only the title line is centred; the other lines start at x 8.
            if(i==0){
            //计算x
            int x=(176-MainCanvas.defaultFont.stringWidth(msg[i]))/2;
            g.drawString(msg[i],x,y,20);
            }else{
                g.drawString(msg[i],8,y,20);
            }
            y+=MainCanvas.fontHeight+1;
        }
       renderer.drawArrow(1,167,199,g);
        // The clip is restored to the full 176x208 screen so that later drawing is not cut off.
        g.setClip(0,0,176,208);
    }
}
