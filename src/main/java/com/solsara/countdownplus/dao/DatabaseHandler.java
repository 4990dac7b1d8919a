package com.solsara.countdownplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solsara.countdownplus.model.Information;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the news, flag and posicao tables in one SQLite file. Each write method opens the database
 * and closes it when done.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

 // Nome do banco de dados
 private static final String DATABASE_NAME = "contactsManager.db";
 // Versão do banco de dados
 private static final int DATABASE_VERSION = 2;
    // Nome da tabela: informations
    private static final String TABLE_NEWS = "informations";
 // Nome da tabela: flag
 private static final String TABLE_FLAG = "flag"; 
 // Nome da tabela: posicao
 private static final String TABLE_POS = "posicao";

    // Nomes dos campos referente a tabela: informations
    private static final String KEY_ID = "id";
    private static final String KEY_HEADLINE = "headline";
    private static final String KEY_NEWS = "news";
    private static final String KEY_IMAGE = "image";

    // Nome do campo referente a tabela: flag
    private static final String KEY_DAY = "day";
    
    // Nome do campo referente a tabela: posicao
    private static final String KEY_POS = "pos";
    /**
     * Both the flag and the posicao id keys name the column "id". Each is the row key of its own
     * table, not a link to the news ids.
     */
    private static final String KEY_FLAG_ID = "id";
    private static final String KEY_POS_ID = "id";

    public DatabaseHandler(Context context) {
        // Raising DATABASE_VERSION makes onUpgrade run, and that wipes every stored row.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here (id, headline, news, image) is the order getAllNews reads by
        // index 0 to 3.
        String CREATE_NEWS_TABLE  = "CREATE TABLE " + TABLE_NEWS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_HEADLINE + " TEXT,"
                + KEY_NEWS + " TEXT," + KEY_IMAGE + " TEXT" + ")";
        db.execSQL(CREATE_NEWS_TABLE);
        
        // The day column is index 1, which is what getFlag reads.
        String CREATE_FLAG_TABLE = "CREATE TABLE " + TABLE_FLAG + "("
                 + KEY_FLAG_ID + " INTEGER PRIMARY KEY," + KEY_DAY + " INTEGER" + ")";
        db.execSQL(CREATE_FLAG_TABLE);
        
        String CREATE_POSITION_TABLE = "CREATE TABLE " + TABLE_POS + "("
                 + KEY_POS_ID + " INTEGER PRIMARY KEY," + KEY_POS + " INTEGER" + ")";
        db.execSQL(CREATE_POSITION_TABLE);
    }

    /**
     * Runs on any version change, including a downgrade from 3 to 2. Data is not migrated; all
     * three tables start empty again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Caso haja atualização do banco de dados, as tabelas são destruídas e a função onCreate é chamada novamente;
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FLAG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POS);
        onCreate(db);
    }

    /**
     * Adiciona uma notícia/informação no banco de dados
     */
    // Adiciona uma nova notícia
    public void addNews(Information information) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id comes from the caller. A duplicate id fails the primary key, and insert then
        // returns -1 without throwing, so that news item is silently skipped.
        values.put(KEY_ID, information.getId()); // id 
        values.put(KEY_HEADLINE, information.getHeadline()); // headline
        values.put(KEY_NEWS, information.getNews()); // news
        values.put(KEY_IMAGE, information.getImage()); // image

        // Insere os dados na tabela notícia
        db.insert(TABLE_NEWS, null, values);
        db.close(); // Fecha a conexão com o banco de dados
    }

    // Obter todos os dados da tabela notícia
    // Atribui as notícias num Objeto Inforamtion e acrescenta cada um de seus atributos numa lista
    public List<Information> getAllNews() {
        List<Information> newsList = new ArrayList<Information>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NEWS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Retorna a lista dos objetos Information
        if (cursor.moveToFirst()) {
            do {
                Information information = new Information();
                // The id is read as text and parsed back into an int.
                information.setId(Integer.parseInt(cursor.getString(0)));
                information.setHeadline(cursor.getString(1));
                information.setNews(cursor.getString(2));
                information.setImage(cursor.getString(3));
                // Adiciona o objeto na lista
                newsList.add(information);
            } while (cursor.moveToNext());
        }

        cursor.close(); // Fecha o cursor
        db.close(); // Fecha a conexão com o banco de dados

        return newsList;
    }

    // Exclui todos os dados da tabela notícia
    public void deleteNews() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row, leaving the table itself in place.
        db.delete(TABLE_NEWS, null, null);
        db.close();
    }
    
    /**
     * Armazena os dados na tabela: flag.
     */
    public void addFlag(Integer day) {
        SQLiteDatabase db = this.getWritableDatabase();

        // No id is given, so SQLite assigns the row key. Each call adds a new row and does not
        // replace an old one; call deleteFlag first to keep a single value.
        ContentValues values = new ContentValues();
        values.put(KEY_DAY, day);

        // Insert dos dados na linha
        db.insert(TABLE_FLAG, null, values);
        db.close(); // Encerra a conexão com o banco de dados
    }

    // Obter o valor da flag. Retorna 0 se a tabela estiver vazia
    public Integer getFlag(){
        // Returns 0 for an empty table. Otherwise it returns the day of the first row the query
        // gives back.
        Integer status = null;
        // Selecionar todos os campos da tabela flag
        String countQuery = "SELECT  * FROM " + TABLE_FLAG;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        if(cursor != null){
            // Move o cursor para o primeiro resultado
            cursor.moveToFirst();
            if (cursor.getCount() == 0){
                // Retornar o status se a tabela estiver vazia
                status = 0;
            }else{
                 // Index 1 is the day column. A stored null there makes parseInt throw.
                 status = Integer.parseInt(cursor.getString(1));
            }
            // Fecha o cursor
            cursor.close();
        }

        // Retorna o status da flag
        return status;
    }

    // Exclui todos os dados da tabela flag
    public void deleteFlag(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FLAG, null, null);
        db.close();
    }
    
    /**
     * Armazena os dados na tabela: posicao, um inteiro que representa uma posição na lista.
     * @param id
     */
    // Armazena o position do objeto notícia
    public void addPos(Integer id){
        SQLiteDatabase db = this.getWritableDatabase();

        // Like the flag, each call appends a new row with an automatic key.
        ContentValues values = new ContentValues();
        values.put(KEY_POS, id); // Position id

        // Insert dos dados na linha 
        db.insert(TABLE_POS, null, values);
        db.close(); // Encerra a conexão com o banco de dados
    }

    // Obter a posição armazenada na tabela posicao.
    public Integer getPos(){
        Integer pos = null;
        // Selecionar todos os campos de TABLE_POS
        String countQuery = "SELECT  * FROM " + TABLE_POS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        if(cursor != null){
            // Move o cursor para o primeiro resultado
            cursor.moveToFirst();
            // Index 1 is the pos column from the first row.
            pos = Integer.parseInt(cursor.getString(1));
            // Fecha o cursor
            cursor.close();            
        }

        // Retorna a posição armazenada
        return pos;
    }

    // Exclui todos os dados da tabela TABLE_POS
    public void deletePos(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_POS, null, null);
        db.close();
    }

}
